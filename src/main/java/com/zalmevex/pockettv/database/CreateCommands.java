package com.zalmevex.pockettv.database;

/**
 * Builds the CREATE TABLE statement for a table's columns, in the given order, with their types.
 */
public class CreateCommands {

	/**
	 * types[i] goes with columns[i], so both arrays need the same length; table "t" with {a, b}
	 * and {int, text} gives "create table t (a int, b text);".
	 */
	public String createCommand(String table, String[] columns, String[] types) {
		StringBuilder command = new StringBuilder("create table " + table + " (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				command.append(", ");
			}
			command.append(columns[i]).append(" ").append(types[i]);
		}
		return command.append(");").toString();
	}
}
