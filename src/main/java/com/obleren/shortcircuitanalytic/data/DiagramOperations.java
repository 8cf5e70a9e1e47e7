package com.obleren.shortcircuitanalytic.data;

import android.content.Context;

import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.util.Util;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Export and import of diagrams to and from device storage.
 */
public class DiagramOperations {

    static ObjectMapper mapper = new ObjectMapper();

    private static String encodeForExport(Diagram dia) throws Exception {
        return Util.toBase64(mapper.writeValueAsString(dia));
    }

    private static Diagram decodeForImport(String data) throws Exception {

        String input = Util.fromBase64ToString(data);

        return mapper.readValue(input, Diagram.class);
    }

    /**
     * Export diagram as a Base64 encoded file in the given folder.
     */
    public static boolean exportDiagram(Diagram dia, String fileTypeName, File folder) {

        // The writeable bit of the storage state decides whether the folder may be created. Write
        // errors are still caught below, and the method returns false.
        if ((Util.getSdState() & Util.externalStorageWriteable) == Util.externalStorageWriteable) {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        try {
            String data = encodeForExport(dia);

            File myFile = new File(folder, fileTypeName);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            try (FileOutputStream fOut = new FileOutputStream(myFile)) {
                fOut.write(data.getBytes());
            }

            return true;
        } catch (Exception ex) {
            // export failed, reported through the return value
        }

        return false;
    }

    /**
     * Empty files return true without importing anything. Decode and save failures return false.
     * The imported copy is always saved as a new row with " (Imported)" appended to its name.
     */
    public static boolean importDiagram(File file, Context context) {

        String temp = "";
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(
                file))) {

            while ((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
                // readLine strips the line breaks, so they are added back before the Base64 is
                // decoded.
                stringBuilder.append('\n');
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (!stringBuilder.toString().isEmpty()) {
            try {
                Diagram imported = decodeForImport(stringBuilder.toString());
                if (imported != null) {
                    imported.id = -1;
                    imported.name = imported.name + " (Imported)";
                    DiagramDataSource dataSource = new DiagramDataSource(context);
                    long id = dataSource.setDiagram(imported);
                    dataSource.close();
                    return id != -1;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

}
