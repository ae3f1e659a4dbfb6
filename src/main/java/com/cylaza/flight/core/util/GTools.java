/*
 * String and JSON helpers, plus extraction of a zip archive into a folder.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GTools {

	/**
	 * Tokens between the separators; empty tokens are dropped, so "" gives an empty array and null
	 * gives null.
	 */
	public static String[] splitString(String s, String sep) {
		if (s == null) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(s, sep);
		// StringTokenizer treats every character of sep as a separator and skips runs of them, so
		// "a,,b" split on "," gives ["a", "b"].
		String[] tokens = new String[tokenizer.countTokens()];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = tokenizer.nextToken();
		}
		return tokens;
	}

	public static String[] jsonValueToStringArray(JsonValue value) {
		// A null value passes through as null; otherwise libGDX converts the value's children to
		// strings.
		return value == null ? null : value.asStringArray();
	}

	/**
	 * Extracts every entry of the zip under destDir, making folders and overwriting files.
	 */
	public static void UnZipAssetsFolder(File zipFile, File destDir) throws IOException {
		byte[] buffer = new byte[8192];
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
			// Entries are handled in archive order, and each entry name is resolved relative to
			// destDir.
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can arrive before its folder entry, or with no folder entry at all,
				// so its parent folders are created here.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					// read returns -1 at the end of the current entry, which ends the copy.
					// try-with-resources closes each file even when a write fails.
					for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}
}
