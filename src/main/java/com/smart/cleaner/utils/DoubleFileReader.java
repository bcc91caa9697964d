package com.smart.cleaner.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Reads a number from the first line of a file (e.g. a thermal sensor). */
public class DoubleFileReader {

    /** The number, or null when the file is missing or empty; a line that is no number throws. */
    public static Double readDoubleFromFile(String path) throws IOException {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null || line.trim().isEmpty() ? null : Double.parseDouble(line.trim());
        }
    }
}
