/*
 * Keeps an EditText split into groups of four characters separated by single spaces, re-laying
 * text and cursor after each edit. CardNumberWatcher passes every change to the static handlers
 * here; each one records a kind code in editType, rebuilds the text through the shared chars slots
 * with formatText and buildText, then writes it back with setText and moves the cursor. Because
 * setText fires the watcher again, the nonzero editType keeps that nested call from reformatting a
 * second time.
 */
package com.lanmevia.sdk.activity.utils;

import android.widget.EditText;

/**
 * Groups the characters of an EditText into blocks of four separated by spaces.
 */
public final class CardNumberFormatter {

    // kind of change handled last; reset to 0 after every change
    int editType = 0;
    /**
     * Set by handleRemoval at the start of every reported change; cleared for an emptied field and
     * by handleAppend's full reformat.
     */
    boolean pendingReformat = false;
    boolean removedTrailingSpace = false;
    /**
     * One slot per shown character or separator, mirroring the field so appends can update it in
     * place; the first null ends the text. More than 51 characters after stripping spaces need
     * more than the 64 slots and throw ArrayIndexOutOfBoundsException in formatText.
     */
    String[] chars = new String[64];

    public CardNumberFormatter(EditText editText) {
        editText.addTextChangedListener(new CardNumberWatcher(this, editText));
    }

    static int resetEditType(CardNumberFormatter formatter) {
        formatter.editType = 0;
        return 0;
    }

    /**
     * With allowRemoveLastSpace, a trailing separator is dropped and removedTrailingSpace is set,
     * so "1234 " becomes "1234".
     */
    final String buildText(boolean allowRemoveLastSpace) {
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        while (i < chars.length) {
            if (chars[i] != null) {
                stringbuffer.append(chars[i]);
                i++;
                continue;
            }
            if (allowRemoveLastSpace && i > 0 && chars[i - 1].equals(" ")) {
                removedTrailingSpace = true;
                i--;
                stringbuffer.deleteCharAt(i);
            } else {
                removedTrailingSpace = false;
            }
            break;
        }
        return stringbuffer.toString();
    }

    final void clearChars() {
        for(int  i=0;i <this.chars.length; i++)
        {
            this.chars[i] = null;
        }
    }

    private String formatText(String s, boolean allowRemoveLastSpace)
    {
        clearChars();
        s = s.replaceAll(" ", "");
        int j = 0;
        int i = 0;
        for (int k = 0; k < s.length(); k++)
        {
            chars[i] = (new StringBuilder(String.valueOf(s.charAt(k)))).toString();
            i++;
            j++;
            if(j % 4 == 0)
            {
                chars[i] = " ";
                i++;
                j = 0;
            }
        }
        return buildText(allowRemoveLastSpace);
    }

    private static void setCursor(EditText editText, int cursor)
    {
        if(cursor < 0)
        {
            editText.setSelection(0);
        } else
        {
            editText.setSelection(cursor);
        }
    }

    static void handleRemoval(CardNumberFormatter formatter, EditText editText, int start, int count, String s) {
        formatter.pendingReformat = true;
        if (count == 0 && s.length() == 0) {
            formatter.clearChars();
            setCursor(editText, 0);
            formatter.pendingReformat = false;
        } else if (count == 0) {
            formatter.editType = 4;
            String text = formatter.formatText(s, true);
            // Deleting a separator turns "1234 " into "1234": the rebuilt text has already lost
            // its trailing space, so this branch removes one more character, leaving "123" with
            // the cursor at 3.
            if (formatter.removedTrailingSpace && (s.length() + 1) % 5 == 0)
            {
                editText.setText(text.subSequence(0, text.length()-1));
                setCursor(editText, text.length() - 1);
            } else if ((text.length() + 1) % 5 == 0)
            {
                editText.setText(text);
                setCursor(editText, start - 1);
            } else
            {
                editText.setText(text);
                setCursor(editText, start);
            }
        }
    }

    static void handleAppend(CardNumberFormatter formatter, EditText editText, int start, String s) {
        formatter.editType = 1;
        // A length that is a multiple of five arriving at the end without its separator, e.g.
        // "1234" plus "5", is reformatted whole to "1234 5".
        if (formatter.pendingReformat && s.length() % 5 == 0)
        {
            formatter.pendingReformat = false;
            String text = formatter.formatText(s, false);
            editText.setText(text);
            setCursor(editText, text.length());
        } else if ((s.length() + 1) % 5 == 0)
        {
            formatter.chars[start] = (new StringBuilder(String.valueOf(s.charAt(start)))).toString();
            formatter.chars[start + 1] = " ";
            String text = formatter.buildText(false);
            editText.setText(text);
            setCursor(editText, text.length());
        } else
        {
            formatter.chars[start] = (new StringBuilder(String.valueOf(s.charAt(start)))).toString();
        }
    }

    static void handlePaste(CardNumberFormatter formatter, EditText editText, String s) {
        formatter.editType = 3;
        String text = formatter.formatText(s, false);
        editText.setText(text);
        setCursor(editText, text.length());
    }

    static void handleSingleInsert(CardNumberFormatter formatter, EditText editText, int start, String s) {
        formatter.editType = 2;
        editText.setText(formatter.formatText(s, false));
        // Starts 4, 9 and 14 sit just before a separator: inserting "0" at 4 in "1234 5678" gives
        // "1234 0567 8", and the cursor at 6 lands just past the "0".
        if ((start - 4) % 5 == 0)
            setCursor(editText, start + 2);
        else
            setCursor(editText, start + 1);
    }

    static void handleMultiInsert(CardNumberFormatter formatter, EditText editText, String s) {
        formatter.editType = 3;
        String text = formatter.formatText(s, false);
        editText.setText(text);
        setCursor(editText, text.length());
    }
}
