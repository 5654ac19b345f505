/*
 * Builds SQL text by joining fragments from the caller, with no quoting or escaping. For example,
 * table "t" with fields "a INT" and "b TEXT" gives "CREATE TABLE IF NOT EXISTS t (a INT,b TEXT);".
 */
package com.elravan.commonlib;

import java.util.List;

public class SqlBuilder {


	
	
	public String buildCreateTable(String table, List<String> fields){
		String sql="CREATE TABLE IF NOT EXISTS "+ table+" (";
		for(int i=0;i<fields.size();i++){
			if(i>0){
				sql+=",";
			}
			sql+=fields.get(i);
			
			
		}
		sql+=");";
		return sql;
		
		
	}
	
	public String buildUpdate(String table,List<String> columns, List<String> whereStrings, List<String> whereJoins){
		String sql="UPDATE  "+ table+" SET ";
		for(int i=0;i<columns.size();i++){
			if(i>0){
				sql+=",";
			}
			sql+=columns.get(i);	
		}
		
		// With an empty list no WHERE clause is added, so the statement updates every row.
		if(whereStrings.size()>0){
			sql+=" WHERE ";
			
			for(int i=0;i<whereStrings.size();i++){
				if(i>0){
					if(whereJoins.size()>=i){
				
					// Example: conditions x=1, y=2 and z=3 with joins [OR] give "x=1 OR y=2 AND
					// z=3".
					sql+=" "+whereJoins.get(i-1)+" ";}else{sql+=" AND ";}
				}
				sql+=whereStrings.get(i);	
			}	
			
		}
		
		sql+=";";
		return sql;	
			
	}
	
}
