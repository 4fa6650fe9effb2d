/*
 * Plain holder for the title, tip, prefilled text and length limit of a dialog.
 */
package com.dorvavio.tkd;

public class DialogMessage {
    public String title;
    public String tip;
    public String text;
    public int maxinput;
}
