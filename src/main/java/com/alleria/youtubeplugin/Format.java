/*
 * Holds an integer id, either given directly or parsed from the text before the first slash;
 * instances with equal ids are equal.
 */
package com.alleria.youtubeplugin;

public class Format {
    protected int mId;

    public Format(String formatString) {
        // For example, "22/abc" gives 22, while a non-numeric prefix throws NumberFormatException.
        this.mId = Integer.parseInt(formatString.split("/")[0]);
    }

    public Format(int id) {
        this.mId = id;
    }

    public int getId() {
        return this.mId;
    }

    public boolean equals(Object object) {
        return object instanceof Format && ((Format) object).mId == this.mId;
    }
}
