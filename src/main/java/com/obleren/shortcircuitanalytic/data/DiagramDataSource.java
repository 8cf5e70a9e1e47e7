/*
 * Keeps each diagram as one row of a local SQLite table: the whole diagram is serialized to JSON
 * by Jackson into a text column, and the row's autoincrement key serves as the diagram id. The
 * constructor opens a writable handle once, and every method uses it. setDiagram chooses between
 * insert and update from the sign of the id. renameDiagram and duplicateDiagram read through
 * getDiagram and then save through setDiagram. Errors are logged or printed and turn into -1,
 * false, null or an empty or partial list instead of being thrown.
 */
package com.obleren.shortcircuitanalytic.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obleren.shortcircuitanalytic.model.Diagram;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implement CRUD for diagrams in local store.
 * <p>
 * Using the FasterXML project to convert objects to Json.
 */
public class DiagramDataSource extends SQLiteOpenHelper {

    public static final String TABLE_DIAGRAMS = "diagrams";

    private static final String TAG = "DataSource";
    private static final String DATABASE_NAME = "SCC.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * The column order matters: reads take the key with getLong(0) and the JSON with getString(1).
     */
    private String[] allColumns = {"_id", "element_data"};

    /**
     * Stays null if opening fails. Later calls then fail inside their own try blocks and return
     * their fallback value.
     */
    private SQLiteDatabase database;

    public DiagramDataSource(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onCreate the first time the file does not exist yet.
        try {
            database = getWritableDatabase();
        } catch (Exception ex) {
            Log.w(TAG, "DataSource(): " + ex.getMessage());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Holds just two columns; every diagram field, its elements included, lives inside the
            // JSON text.
            db.execSQL("create table " + TABLE_DIAGRAMS + " (" +
                    "_id integer primary key autoincrement, " +
                    "element_data text " +
                    "); ");
        } catch (NullPointerException ex) {
            Log.w(TAG, "onCreate(): " + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row key on insert, or the existing id on update. The key from an insert is
     * not written back into diagram.id, so a caller that saves the same object again must set the
     * id itself.
     */
    public long setDiagram(Diagram diagram) {

        try {
            ContentValues values = new ContentValues();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

            // A negative id means the diagram has never been stored, so only then is the creation
            // time stamped.
            if (diagram.id < 0)
                diagram.dateCreated = sdf.format(Calendar.getInstance().getTime());

            diagram.dateModified = sdf.format(Calendar.getInstance().getTime());

            String output = new ObjectMapper().writeValueAsString(diagram);
            values.put("element_data", output);

            if (diagram.id < 0) {
                return database.insert(TABLE_DIAGRAMS, null, values);
            } else {
                database.update(TABLE_DIAGRAMS, values, "_id = ?",
                        new String[]{String.valueOf(diagram.id)});
                // Returns the id even if no row had that key and nothing was updated.
                return diagram.id;
            }
        } catch (Exception ex) {
            Log.w(TAG, "setDiagram(): " + ex.getMessage());
        }

        return -1;
    }

    /**
     * Saving through setDiagram also refreshes dateModified. An unknown id changes nothing.
     */
    public void renameDiagram(int id, String name) {
        try {
            Diagram diag = getDiagram(id);
            if (diag != null) {
                diag.name = name;
                setDiagram(diag);
            }
        } catch (Exception ex) {
            Log.w(TAG, "renameDiagram(): " + ex.getMessage());
        }
    }

    public Boolean deleteDiagram(long id) {
        try {

            database.delete(TABLE_DIAGRAMS, "_id = ?", new String[]{String.valueOf(id)});
            return true;

        } catch (Exception ex) {
            Log.w(TAG, "deleteDiagram(): " + ex.getMessage());
        }

        return false;
    }

    /**
     * A row whose JSON fails to parse is skipped and the others are still returned. An exception
     * from the query ends the loop with the rows read so far.
     */
    public List<Diagram> getDiagrams() {

        List<Diagram> diagrams = new ArrayList<>();

        ObjectMapper mapper = new ObjectMapper();

        try {

            Cursor cursor = database.query(TABLE_DIAGRAMS, allColumns, null, null,
                    null, null, null);

            // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                try {
                    Diagram aux = mapper.readValue(cursor.getString(1), Diagram.class);
                    // The id inside the JSON is replaced by the row key, which is the only id the
                    // table keeps consistent.
                    aux.id = cursor.getLong(0);
                    diagrams.add(aux);
                } catch (IOException e1) {

                    e1.printStackTrace();
                }

                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ex) {
            Log.w(TAG, "getDiagrams(): " + ex.getMessage());
        }

        return diagrams;
    }

    /**
     * Setting the id to -1 makes setDiagram insert a new row instead of overwriting the source
     * diagram.
     */
    public boolean duplicateDiagram(long id, String name) {

        Diagram diag = getDiagram(id);
        if (diag != null) {
            diag.id = -1;
            diag.name = name;
            // Because the id is -1, setDiagram also gives the copy fresh created and modified
            // times.
            return setDiagram(diag) != -1;
        }

        return false;
    }

    /**
     * Returns null when no row has this key, when the JSON cannot be parsed, or when the query
     * throws.
     */
    public Diagram getDiagram(long id) {

        Diagram theRequestedDiagram = null;

        ObjectMapper mapper = new ObjectMapper();
        try {
            Cursor cursor = database.query(TABLE_DIAGRAMS, allColumns, "_id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);

            cursor.moveToFirst();
            // _id is the primary key, so at most one row can match.
            if (!cursor.isAfterLast()) {

                try {

                    theRequestedDiagram = mapper.readValue(cursor.getString(1), Diagram.class);
                    theRequestedDiagram.id = cursor.getLong(0);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return theRequestedDiagram;
    }

}
