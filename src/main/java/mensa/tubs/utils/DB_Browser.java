package mensa.tubs.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * DB_Browser Object<br>
 * Methoden, um Daten aus der Datenbank zu holen
 */
public class DB_Browser {
	private String query;
	private Connection conn = null;    
    private Statement stmt = null;
    private ResultSet rs = null;
    private String server = DB_Config.SERVER;
    private String database = DB_Config.DATABASE;
    private String username = DB_Config.USERNAME;
    private String password = DB_Config.PASSWORD;
    private boolean debug = DB_Config.DEBUG; 
    
    
    /**
     * makeConnection() 
     * Baut eine Verbindung zur Datenbank auf (MySQL!)
     */  
    public void makeConnection() {
        try {
            String driverName = "com.mysql.jdbc.Driver";       
            Class.forName(driverName);
            String url = "jdbc:mysql://"+server+"/"+database;
            conn = DriverManager.getConnection(url, username, password);        
            stmt = conn.createStatement();
        } catch (ClassNotFoundException e) {
            System.out.println("Class nicht gefunden: " + e);
        } catch (SQLException e) {
            System.out.println("Error in makeConnection(): " + e);
        }  
    }
    
    
    /**
     * closeConnection() 
     * Schließt Statement und Verbindung
     */   
    public void closeConnection() {
        try {
            stmt.close();
            conn.close();                
            stmt = null;
            conn = null; }
        catch (SQLException e) {
                System.out.println("Error in closeConnection(): " + e);
        }
       
    }
    
    
    /**
     * getDataTable() 
     * Daten werden als HTML-Tabelle zurückgegeben
     * 
     * @param	String		Tabellenname
     * @param	String[]	Feldnamen
     * @param	String		Where-Bedingung, ohne das WHERE am Anfang
     * @param	String[]	Array mit den <TH> Feldnamen, falls "null" kein TH
     * @param	String[]	Array mit den Farbwerten
     * 							0 	<th> Farbe
     * 							1 	Spaltenfarbe gerade
     * 							2 	Spaltenfarbe ungerade
     * 						falls "null", keine <td> Farben
     * @param	int			site
     * @param	int			Anzahl Zähler max (entspricht der Anzahl angezeigter Listen)
     * @return	HTML-Tabelle
     */   
    public String[] getDataTable(String table, String[] fields, String where, String[] ths, String[] colors, int site, int limit) {
        String[] html = null;       
        try {
             if((table == null)|| (fields == null)){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 String query = "SELECT ";
           	 for (i = 0; i < fields.length-1; i++){
           		 query += fields[i] + ", ";
           		 }
           	 query += fields[fields.length-1] +" ";
           	 query += "FROM "+table+" ";
           	 if (where != null){
           		query += where+" ";
           	 }
           	 // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += "LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);
   			 rs.last();
   			 // besten die Zeilenzahl auslesen und REset
   			 int zeilen = rs.getRow();
   			 rs.beforeFirst();           
           	 if (zeilen > -1) { // go on
           		 html = new String[zeilen+3];			// 0 und letztes sind das table tag 
           		 html[0] = "<table border=1 cellspacing=2 cellpadding=2>";
           		 html[1] = "<tr>";
           		 // wenn ths vorhanden dann anzeigen
           		 if(ths != null){
                	// ganz ohne farben
                	if (colors == null) {
    					 for (i=0; i < ths.length; i++){
    						 html[1] += "<th>"+ths[i]+"</th>";
    					 }
                	} // beginn: if colors
                	// mit farben
                	else {
    					 for (i=0; i < ths.length; i++){
    						 html[1] += "<th bgcolor="+colors[0]+">"+ths[i]+"</th>";
    					 }                	}
                } // end: if ths
           		 i = 2;	// ab hier geht es weiter
           		 while (rs.next()) {
           			 html[i] = "<tr>";
             		 // ganz ohne farben
           			 if (colors == null) {
           				 for (int h=0; h < fields.length; h++){
           					 html[i] += "<td>"+rs.getString(fields[h])+"</td>";
           					 }
           	 }// beginn: if colors
           	 // mit farben
           	 else {
           		 for (int h=0; h < fields.length; h++){
           				 html[i] += "<td bgcolor=";
           				 // was für Farben
                    	 if(i%2 == 0){
                    		 // alternative Spaltenfarben
                    		 html[i] += colors[1]+">";
                    	}
               			 else {
               				 html[i] += colors[2]+">";
               			 }
           				 html[i] += rs.getString(fields[h])+"</td>";
           		 }
                }
           			 html[i] += "</tr>";
           			 i++;
           		 } // end : while
           		 html[zeilen+2] = "</table>";
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getDataTable(): " + e);
            html = null;
        }      
        return html; 	
     }
    
    
    /**
     * getAllDataTable() 
     * Daten werden als HTML-Tabelle zurückgegeben
     * 
     * @param	String		Tabellenname
     * @param	String		Where-Bedingung, ohne das WHERE am Anfang
     * @param	String[]	Array mit den <TH> Feldnamen, falls "null" kein TH
     * @param	String[]	Array mit den Farbwerten
     * 							0 	<th> Farbe
     * 							1 	Spaltenfarbe gerade
     * 							2 	Spaltenfarbe ungerade
     * 						falls "null", keine <td> Farben
     * @param	int			site
     * @param	int			Anzahl Zaehler max 
     * @return	HTML-Tabelle
     */   
    public String[] getAllDataTable(String table, String where,  String[] ths, String[] colors, int site, int limit) {
        String[] html = null;       
        try {
             if(table == null){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 String query = "SELECT * FROM "+table+" ";
           	 if (where != null){
           		query += where+" ";
           	 }
           	 // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += "LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);
   			 rs.last();
   			 // besten die Zeilenzahl auslesen und REset
   			 int zeilen = rs.getRow();
   			 rs.beforeFirst();
   			 // Metadaten auslesen
   			 ResultSetMetaData md = rs.getMetaData();
           	 if (zeilen > -1) { // go on
           		 html = new String[zeilen+3];			// 0 und letztes sind das table tag
           		 int col = md.getColumnCount(); 
           		 html[0] = "<table border=1 cellspacing=2 cellpadding=2>";
           		 html[1] = "<tr>";
           		 // wenn ths vorhanden dann anzeigen
           		 if(ths != null){
                	// ganz ohne farben
                	if (colors == null) {
    					 for (int h=0; h < ths.length; h++){
    						 html[1] += "<th>"+ths[h]+"</th>";
    					 }
                	} // beginn: if colors
                	// mit farben
                	else {
    					 for (i=0; i < ths.length; i++){
    						 html[1] += "<th bgcolor="+colors[0]+">"+ths[i]+"</th>";
    					 }                	}
                } // end: if ths
           		 i = 2;	// ab hier geht es weiter
           		 while (rs.next()) {
           			 html[i] = "<tr>";
             		 // ganz ohne farben
           			 if (colors == null) {
           				 for (int h=1; h <= col; h++){
           					 html[i] += "<td>"+rs.getString(h)+"</td>";
           					 }
           	 }// beginn: if colors
           	 // mit farben
           	 else {
           		 for (int h=1; h <= col; h++){
           				 html[i] += "<td bgcolor=";
           				 // was für Farben
                    	 if(i%2 == 0){
                    		 // alternative Spaltenfarben
                    		 html[i] += colors[1]+">";
                    	}
               			 else {
               				 html[i] += colors[2]+">";
               			 }
           				 html[i] += rs.getString(h)+"</td>";
           		 }
                }
           			 html[i] += "</tr>";
           			 i++;
           		 } // end : while
           		 html[zeilen+2] = "</table>";
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getAllDataTable(): " + e);
            html = null;
        }      
        return html; 	
     }
    
    
    /**
     * getQueryDataTable() 
     * Daten werden als HTML-Tabelle zurueckgegeben
     * 
     * @param	String		Tabellenname
     * @param	String		Komplette Query
     * @param	String[]	Array mit den <TH> Feldnamen, falls "null" kein TH
     * @param	String[]	Array mit den Farbwerten
     * 							0 	<th> Farbe
     * 							1 	Spaltenfarbe gerade
     * 							2 	Spaltenfarbe ungerade
     * 						falls "null", keine <td> Farben
     * @param	int			site
     * @param	int			Anzahl Zaehler max
     * @return	HTML-Tabelle
     */   
    public String[] getQueryDataTable(String table, String query,  String[] ths, String[] colors, int site, int limit) {
        String[] html = null;       
        try {
             if(table == null){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
             // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += " LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);
   			 rs.last();
   			 // besten die Zeilenzahl auslesen und REset
   			 int zeilen = rs.getRow();
   			 rs.beforeFirst();
   			 // Metadaten auslesen
   			 ResultSetMetaData md = rs.getMetaData();
           	 if (zeilen > -1) { // go on
           		 html = new String[zeilen+3];			// 0 und letztes sind das table tag 
           		 int col = md.getColumnCount();
           		 html[0] = "<table border=1 cellspacing=2 cellpadding=2>";
           		 html[1] = "<tr>";
           		 // wenn ths vorhanden dann anzeigen
           		 if(ths != null){
                	// ganz ohne farben
                	if (colors == null) {
    					 for (int h=0; h < ths.length; h++){
    						 html[1] += "<th>"+ths[h]+"</th>";
    					 }
                	} // beginn: if colors
                	// mit farben
                	else {
    					 for (i=0; i < ths.length; i++){
    						 html[1] += "<th bgcolor="+colors[0]+">"+ths[i]+"</th>";
    					 }                	}
                } // end: if ths
           		 i = 2;	// ab hier geht es weiter
           		 while (rs.next()) {
           			 html[i] = "<tr>";
             		 // ganz ohne farben
           			 if (colors == null) {
           				 for (int h=1; h <= col; h++){
           					 html[i] += "<td>"+rs.getString(h)+"</td>";
           					 }
           	 }// beginn: if colors
           	 // mit farben
           	 else {
           		 for (int h=1; h <= col; h++){
           				 html[i] += "<td bgcolor=";
           				 // was fuer Farben
                    	 if(i%2 == 0){
                    		 // alternative Spaltenfarben
                    		 html[i] += colors[1]+">";
                    	}
               			 else {
               				 html[i] += colors[2]+">";
               			 }
           				 html[i] += rs.getString(h)+"</td>";
           		 }
                }
           			 html[i] += "</tr>";
           			 i++;
           		 } // end : while
           		 html[zeilen+2] = "</table>";
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getQueryDataTable(): " + e);
            html = null;
        }      
        return html; 	
     }
    
    
    /**
     * getDataPlain() 
     * Daten werden reduziert als -> getrennte Zeichenkette zurückgegeben
     * 
     * @param	String		Tabellenname
     * @param	String[]	Feldnamen
     * @param	String		Where-Bedingung, ohne das WHERE am Anfang
     * @param	int			site
     * @param	int			Anzahl Zaehler max (entspricht der Anzahl Zeilen, die auf eine Seite passen)
     * @return	Plain-String
     */   
    public String[] getDataPlain(String table, String[] fields, String where, int site, int limit) {
        String[] plain = null;       
        try {
             if((table == null)|| (fields == null)){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 String query = "SELECT ";
           	 for (i = 0; i < fields.length-1; i++){
           		 query += fields[i] + ", ";
           		 }
           	 query += fields[fields.length-1] +" ";
           	 query += "FROM "+table+" ";
           	 if (where != null){
           		query += where+" ";
           	 }
           	 // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += "LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);
   			 rs.last();
   			 // besten die Zeilenzahl auslesen und REset
   			 int zeilen = rs.getRow();
   			 rs.beforeFirst();           
           	 if (zeilen > -1) { // go on
           		 plain = new String[zeilen];			// keine table tags 
           		 i = 0;	
           		 while (rs.next()) {
           			plain[i] = "";
           			 for (int h=0; h < fields.length; h++){
           				plain[i] += rs.getString(fields[h])+"->";
           				}
           			plain[i] = plain[i].substring(0, (plain[i].length()-2));
           			i++;
           		 } // end : while
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getDataPlain(): " + e);
            plain = null;
        }      
        return plain; 	
     }
    
    
    /**
     * getAllDataPlain() 
     * Daten werden reduziert als -> getrennte Zeichenkette zurückgegeben
     * 
     * @param	String		Tabellenname
     * @param	String		Where-Bedingung, ohne das WHERE am Anfang
     * @param	int			site
     * @param	int			Anzahl Zaehler max (entspricht der Anzahl Zeilen, die auf eine Seite passen)
     * @return	Plain-String
     */   
    public String[] getAllDataPlain(String table, String where, int site, int limit) {
        String[] plain = null;       
        try {
             if(table == null){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 String query = "SELECT * FROM "+table+" ";
           	 if (where != null){
           		query += where+" ";
           	 }
           	 // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += "LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);		
   			 ResultSetMetaData md= rs.getMetaData();
           	 rs.last();
   			 // besten die Zeilenzahl auslesen und REset	
   			 int zeilen = rs.getRow();
   			 int col=0;				
   			 rs.beforeFirst();    
           	 if (zeilen > -1) { // go on
           		 plain = new String[zeilen];			// keine table tags 
           		 i = 0;
           		 col = md.getColumnCount();
           		 while (rs.next()) {
           			plain[i] = "";
           			 for (int h=1; h <= col; h++){
           				plain[i] += rs.getString(h)+"->";
           				}
           			plain[i] = plain[i].substring(0, (plain[i].length()-2));
           			i++;
           		 } // end : while
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getAllDataPlain(): " + e);
            plain = null;
        }      
        return plain; 	
     }
    
    
    /**
     * getQueryDataPlain
     * 
     * @param	String		Komplette Query
     * @param	int			site
     * @param	int			Anzahl Zaehler max 
     * @return	Plain-String
     */   
    public String[] getQueryDataPlain(String query, int site, int limit) {
        String[] plain = null;       
        try {
             if(query == null){
            	return null;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 // Ergebnisse begrenzen
    		 if ((site>0) && (limit > 0)){
    			int to = limit*site;
    			int from = to - limit;
    			query += " LIMIT "+from+", "+limit+" ";
    		 }
           	 if (debug) { System.out.println(query); }     
           	 rs = stmt.executeQuery(query);		
   			 ResultSetMetaData md= rs.getMetaData();
           	 rs.last();
   			 // besten die Zeilenzahl auslesen und REset	
   			 int zeilen = rs.getRow();
   			 int col=0;				
   			 rs.beforeFirst();    
           	 if (zeilen > -1) { // go on
           		 plain = new String[zeilen];			// keine table tags 
           		 i = 0;
           		 col = md.getColumnCount();
           		 while (rs.next()) {
           			plain[i] = "";
           			 for (int h=1; h <= col; h++){
           				plain[i] += rs.getString(h)+"->";
           				}
           			plain[i] = plain[i].substring(0, (plain[i].length()-2));
           			i++;
           		 } // end : while
           	 } // end: go on  
            
		// Exception   
        }catch (Exception e) {
            System.out.println("Error in lib.DB_Browser.getQueryDataPlain(): " + e);
            plain = null;
        }      
        return plain; 	
     }
    
    
    /**
     * insertData() 
     * 
     * @param	String		Tabellenname
     * @param	String[]	Feldnamen
     * @param	String[]	Werte
     * @return	String		status
     */  
    public String insertData(String table, String[] fields, String[] values) {
    	String status = "ok";       
        try {
             if((table == null)|| (fields == null) || (values == null)){
            	return status;
            }
             if (conn == null) {
                 makeConnection();
             }
             int i = 0;
           	 String query = "INSERT INTO "+table+" (";
           	 for (i = 0; i < fields.length-1; i++){
           		 query += fields[i] + ", ";
           		 }
           	 query += fields[fields.length-1] +" ) VALUES (";
           	 for (i = 0; i < values.length-1; i++){
           		 query += "?, ";
           		 }
           	 query += "? ) ";
           	 if (debug) { System.out.println(query); }     
           	 PreparedStatement pstmt = conn.prepareStatement(query);
           	 try {
           		 for (i = 0; i < values.length-1; i++){
           			 if(values[i].equalsIgnoreCase("null")){
           				 pstmt.setNull(i+1, Types.VARCHAR);
           			 }
           			 else {
           				 pstmt.setString(i+1, values[i]);
           			 }
           		 }
           		 if(values[values.length-1].equalsIgnoreCase("null")){
           			 pstmt.setNull(values.length, Types.VARCHAR);
           		 }
           		 else {
           			 pstmt.setString(values.length, values[values.length-1]);
           		 }
           		 pstmt.executeUpdate();
           	 } finally {
           		 pstmt.close();
           	 }
			
           	 return status;
// Exception   
        }catch (SQLException e) {
            System.out.println("Error in lib.DB_Browser.insertData(): " + e);
            status = "" + e;
            return status;
        }
			
     }
    
    /**
     * insertSimpleData() 
     * 
     * @param	String		Tabellenname
     * @param	String		Feldname
     * @param	String		Wert
     * @return	String		status
     */  
    public String insertSimpleData(String table, String field, String value) {
    	String status = "ok";       
        try {
             if((table == null)|| (field == null) || (value == null)){
            	return status;
            }
             if (conn == null) {
                 makeConnection();
             }
             String query = "INSERT INTO "+table+" (";
           	 query += field +" ) VALUES (";
             query += "? ) ";
           	 if (debug) { System.out.println(query); }     
           	 PreparedStatement pstmt = conn.prepareStatement(query);
           	 try {
           		 pstmt.setString(1, value);
           		 pstmt.executeUpdate();
           	 } finally {
           		 pstmt.close();
           	 }
			
           	 return status;
// Exception   
        }catch (SQLException e) {
            System.out.println("Error in lib.DB_Browser.insertData(): " + e);
            status = "" + e;
            return status;
        }
			
     }
    
    /**
     * exeQuery()
     * 
     * @param	String		Komplette Query
     * @return	String		status
     */
    public String exeQuery(String query) {
    	String status = "ok";       
        try {
             if(query == null){
            	return status;
            }
             if (conn == null) {
                 makeConnection();
             }
           	 if (debug) { System.out.println(query); }     
           	 stmt.executeUpdate(query);
			
           	 return status;
// Exception   
        }catch (SQLException e) {
            System.out.println("Error in lib.DB_Browser.exeQuery(): " + e);
            status = "" + e;
            return status;
        }
			
     }
    
    
    /**
     * updateData() 
     * 
     * @param	String		Tabellenname
     * @param	String[]	Feldnamen
     * @param	String[]	Werte
     * @param	String		Where-Bedingung
     * @return	String		status
     */   
    public String updateData(String table, String[] fields, String[] values, String where) {
    	String status = "ok";       
        try {
             if((table == null)|| (fields == null) || (values == null)){
            	return status;
            }
             if (conn == null) {
                 makeConnection();
             }
             String query = "UPDATE "+table+" SET ";
           	 for (int i=0; i < fields.length; i++){
           		 query += fields[i] + "=?, ";
           		 }
           	 //letztes Komma abschneiden
           	 query = query.substring(0, (query.length()-2));
           	 if (where != null){
           		query += where+" ";
           	 }
           	 if (debug) { System.out.println(query); }  
           	 PreparedStatement pstmt = conn.prepareStatement(query);
           	 try {
           		 for (int i=0; i < fields.length; i++){
           			 pstmt.setString(i+1, values[i]);
           		 }
           		 pstmt.executeUpdate();
           	 } finally {
           		 pstmt.close();
           	 }
			
           	 return status;
// Exception   
        }catch (SQLException e) {
            System.out.println("Error in lib.DB_Browser.updateData(): " + e);
            status = "" + e;
            return status;
        }    
    }
    
    
    /**
     * Verbindungsaufbau als Object, wird direkt genutzt, nicht geschlossen
     * 
     * @return	Connection
     */
    public Connection getConnection(){
		if (conn == null){
			return (getConnection("mysql", "localhost", "mensa?useUnicode=yes&characterEncoding=UTF-8", "mensa", "<password>"));
		}
		else {
			return (conn);
		}
	}
	
    /**
     * getConnection()
     * 
     * @param	String	Datenbanktyp (mysql oder mssql)
     * @param	String	Servername
     * @param	String	Datenbankname
     * @param	String	Username
     * @param	String	Passwort
     * @return	Connection
     */
	public Connection getConnection(String dbtyp, String server, String dbname, String user, String passwort) {   	
		Connection conn = null;
		String driver = "";
		String dburl = "";
		try {
			if (dbtyp.compareToIgnoreCase("mysql") == 0) {
				driver = "org.gjt.mm.mysql.Driver";
				dburl = "jdbc:mysql://"+server+"/"+dbname;
			}
			if (dbtyp.compareToIgnoreCase("mssql") == 0) {
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				dburl = "jdbc:microsoft:sqlserver://"+server + ";SelectMethod=Cursor;";
			}
			// Treiber laden
			Class.forName(driver);
		   	if (debug) System.out.println(dburl);
		   	// Verbindung
			conn = DriverManager.getConnection(dburl, user, passwort);
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		return conn;
	}
	
    
    /**
     * getQuerySimpleData() 
     * Daten werden als einfacher String zurückgegeben
     * 
     * @param	String		komplette Query
     * @return	String, ..konnte nicht gefunden werden, null
     */  
	public String getQuerySimpleData(String query) throws SQLException {
		ResultSet feld = null;
		String result = null;
		if (query!= null){
			 if (conn == null) {
                 makeConnection();
             }
			 if (debug){System.out.println(query);}
			 feld = stmt.executeQuery(query);
			 if (feld.next()){
				 result = feld.getString(1);
			 }	
		}
		return result;
	}
	
	
	/**
     * getQuerySimpleInt() 
     * Daten als Int zurueckgegeben
     * 
     * @param	String		komplette Query
     * @return	int, -1 -> .suche nicht funktioniert
     */  
	public int getQuerySimpleInt(String query) throws SQLException {
		ResultSet feld = null;
		int result = -1;
		if (query!= null){
			 if (conn == null) {
                 makeConnection();
             }
			 if (debug){System.out.println(query);}
			 feld = stmt.executeQuery(query);
			 if (feld.next()){
				 result = feld.getInt(1);
			 }	
		}
		return result;
	}
	
	
	/**
     * readResult() 
     * Daten werden als ResultSet zurueckgegeben
     * 
     * @param	String		komplette Query
     * @return	ResultSet, wenn suche nicht funktioniert-> null
     */  
	public ResultSet readResult(String query) throws SQLException {
		ResultSet feld = null;
		if (query!= null){
			 if (conn == null) {
                 makeConnection();
             }
			 if (debug){System.out.println(query);}
			 feld = stmt.executeQuery(query);
		}
		return feld;
	}
	
	

}
