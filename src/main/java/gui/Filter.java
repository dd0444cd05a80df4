package gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of a file chooser: shows the directories and the files whose extension is one of the
 * given extensions (case-insensitive).
 */
public class Filter extends FileFilter {

    private String[] extensions;

    private String description;

    /**
     * @param extensions the accepted extensions, without the dot (e.g. "xml")
     * @param description the text shown in the chooser's file type list
     */
    public Filter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
