/*
 * Builds the provider query string for one font family: a family given as Family gives
 * "name=Family".
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

/** Builds the font provider's query for one family. */
public class FontQueryBuilder
{
    private final String familyName;

    public FontQueryBuilder(String familyName)
    {
        this.familyName = familyName;
    }

    public String build()
    {
        // The name is appended as given, with no escaping.
        return "name=" + familyName;
    }
}
