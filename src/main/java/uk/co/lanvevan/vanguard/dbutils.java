/*
 * Static helpers over a SQL handle: locating the database file, reading a query into memory, and
 * building INSERT, UPDATE, DELETE, DROP and CREATE statements from maps. Each statement builder
 * brackets the table and column names and binds the values as parameters. The values are collected
 * in a List in the same order as their placeholders. _where is shared by update and delete, so
 * both build their conditions the same way.
 */
package uk.co.lanvevan.vanguard;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/**
 * Database helpers. Values go in as parameters; table and column names come from the callers.
 */
public class dbutils {
    private static dbutils mostCurrent = new dbutils();
    /** The card database's file, in the assets and in the internal folder. */
    public static String _carddbfile = "cards.db";
    public Common __c = null;

    public static Object getObject() {
        // A code module has no instance to wrap, so this call always throws.
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * The folder that holds the database, after copying the shipped one from the assets when it is
     * missing. The card database goes by an empty name: its own file's path is returned then.
     */
    public static String _getdbpath(BA ba, String _filename, boolean _copyifmissing) throws Exception {
        // Example: "" copies and resolves cards.db and returns the internal folder plus
        // "/cards.db". A name such as "user.db" returns only the internal folder.
        String name = _filename.equals("") ? _carddbfile : _filename;
        // The copy happens only when it is asked for and the file is absent, so an existing file
        // is never overwritten here.
        if (_copyifmissing && !File.Exists(File.getDirInternal(), name)) {
            File.Copy(File.getDirAssets(), name, File.getDirInternal(), name);
        }
        return _filename.equals("") ? File.getDirInternal() + "/" + name : File.getDirInternal();
    }

    /** Each row as a String[] of its columns; a limit of 0 reads all rows. */
    public static List _executememorytable(BA ba, SQL _sql, String _query, String[] _stringargs, int _limit)
            throws Exception {
        List table = new List();
        table.Initialize();
        // A null argument array becomes an empty one, for queries that have no placeholders.
        Cursor cur = _sql.ExecQuery2(_query, _stringargs == null ? new String[0] : _stringargs);
        try {
            // The limit is checked after moveToNext, so with a limit of 2 the loop advances to the
            // third row and stops, having stored only two rows.
            while (cur.moveToNext() && (_limit <= 0 || table.getSize() < _limit)) {
                String[] values = new String[cur.getColumnCount()];
                for (int col = 0; col < values.length; col++) {
                    // Every column is read with getString, so numbers come back as their text.
                    values[col] = cur.getString(col);
                }
                table.Add(values);
            }
        } finally {
            cur.close();
        }
        return table;
    }

    public static String _insertmaps(BA ba, SQL _sql, String _tablename, List _listofmaps) throws Exception {
        // Each map becomes one row and one statement. Columns follow the map's entry order and the
        // args follow the same order, so {name=Foo} gives INSERT INTO [t] ([name]) VALUES (?).
        for (int i = 0; i < _listofmaps.getSize(); i++) {
            java.util.Map<?, ?> row = (java.util.Map<?, ?>) _listofmaps.Get(i);
            StringBuilder columns = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List args = new List();
            args.Initialize();
            for (java.util.Map.Entry<?, ?> e : row.entrySet()) {
                columns.append(columns.length() == 0 ? "[" : ", [").append(e.getKey()).append("]");
                marks.append(marks.length() == 0 ? "?" : ", ?");
                args.Add(e.getValue());
            }
            _sql.ExecNonQuery2("INSERT INTO [" + _tablename + "] (" + columns + ") VALUES (" + marks + ")", args);
        }
        return "";
    }

    public static String _updaterecord(BA ba, SQL _sql, String _tablename, String _field, Object _newvalue,
            Map _wherefieldequals) throws Exception {
        List args = new List();
        args.Initialize();
        // The new value is added first because its placeholder comes before those of the WHERE
        // clause.
        args.Add(_newvalue);
        String where = _where(_wherefieldequals, args);
        _sql.ExecNonQuery2("UPDATE [" + _tablename + "] SET [" + _field + "] = ?" + where, args);
        return "";
    }

    public static String _deleterecord(BA ba, SQL _sql, String _tablename, Map _wherefieldequals) throws Exception {
        List args = new List();
        args.Initialize();
        String where = _where(_wherefieldequals, args);
        // An empty map gives no WHERE clause, so the statement applies to every row; the same
        // holds for _updaterecord.
        _sql.ExecNonQuery2("DELETE FROM [" + _tablename + "]" + where, args);
        return "";
    }

    // " WHERE [a] = ? AND [b] = ?" for the map's fields, their values added to args.
    private static String _where(Map _fields, List args) {
        StringBuilder where = new StringBuilder();
        // Example: {kind=deck, name=A} gives " WHERE [kind] = ? AND [name] = ?" and appends "deck"
        // and "A" after any args already present.
        for (java.util.Map.Entry<?, ?> e : _fields.getObject().entrySet()) {
            where.append(where.length() == 0 ? " WHERE [" : " AND [").append(e.getKey()).append("] = ?");
            args.Add(e.getValue());
        }
        return where.toString();
    }

    public static String _droptable(BA ba, SQL _sql, String _tablename) throws Exception {
        _sql.ExecNonQuery("DROP TABLE IF EXISTS [" + _tablename + "]");
        return "";
    }

    /** Creates the table unless it exists; the primary key column is marked as such. */
    public static String _createtable(BA ba, SQL _sql, String _tablename, Map _fieldsandtypes, String _primarykey)
            throws Exception {
        StringBuilder columns = new StringBuilder();
        for (java.util.Map.Entry<?, ?> e : _fieldsandtypes.getObject().entrySet()) {
            // The map's values are the column types as SQL text, so name→TEXT gives "[name] TEXT".
            columns.append(columns.length() == 0 ? "[" : ", [").append(e.getKey()).append("] ").append(e.getValue());
            // A primary key name that matches no field marks nothing.
            if (e.getKey().equals(_primarykey)) {
                columns.append(" PRIMARY KEY");
            }
        }
        _sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS [" + _tablename + "] (" + columns + ")");
        return "";
    }
}
