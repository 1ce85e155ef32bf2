package ru.talrifen.cards;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class CommandLineHelpFormatter {
    public int width = 74;
    public int leftPad = 1;
    public int descPad = 3;
    /**
     * Line separator of the running platform, placed between options and between wrapped lines.
     */
    public String newLine = System.getProperty("line.separator");
    public String shortPrefix = "-";
    public String longPrefix = "--";
    public Comparator optionComparator = new OptionComparator();

    public void printOptions(PrintWriter printWriter, int lineWidth, Options options, int leftPadding, int descPadding) {
        StringBuffer stringBuffer = new StringBuffer();
        String lpad = createPadding(leftPadding);
        String dpad = createPadding(descPadding);
        // The prefixes are built in a first pass so the widest one is known before any line is
        // padded.
        List prefixList = new ArrayList<>();
        List optionList = options.helpOptions();
        // Sorting in place with the key comparator makes the output order independent of the order
        // in which options were registered.
        Collections.sort(optionList, this.optionComparator);
        int maxPrefixLength = 0;
        for (Option option : (List<Option>) optionList) {
            StringBuffer optionBuffer = new StringBuffer(8);
            if (option.getOpt() == null) {
                optionBuffer.append(lpad);
                // Options with no short name get three spaces in place of a short form like "-v,",
                // so their long names line up with the "--" of options that have both forms.
                optionBuffer.append(new StringBuffer().append("   ").append(this.longPrefix).toString());
                optionBuffer.append(option.getLongOpt());
            } else {
                optionBuffer.append(lpad);
                optionBuffer.append(this.shortPrefix);
                optionBuffer.append(option.getOpt());
                if (option.hasLongOpt()) {
                    optionBuffer.append(',');
                    optionBuffer.append(this.longPrefix);
                    optionBuffer.append(option.getLongOpt());
                }
            }
            if (option.hasArg()) {
                if (option.hasArgName()) {
                    optionBuffer.append(" <");
                    optionBuffer.append(option.getArgName());
                    optionBuffer.append(">");
                } else {
                    // An argument with no name adds only a trailing space.
                    optionBuffer.append(' ');
                }
            }
            prefixList.add(optionBuffer);
            if (optionBuffer.length() > maxPrefixLength) {
                maxPrefixLength = optionBuffer.length();
            }
        }
        int index = 0;
        Iterator iterator = optionList.iterator();
        while (iterator.hasNext()) {
            Option option = (Option) iterator.next();
            int nextIndex = index + 1;
            // prefixList was filled from the same sorted list in the same order, so index pairs
            // each option with its own prefix.
            StringBuffer optionBuffer = new StringBuffer(prefixList.get(index).toString());
            if (optionBuffer.length() < maxPrefixLength) {
                optionBuffer.append(createPadding(maxPrefixLength - optionBuffer.length()));
            }
            optionBuffer.append(dpad);
            // Column where descriptions start: with a widest prefix of 20 and descPadding 3,
            // continuation lines are indented 23 spaces.
            int nextLineTabStop = maxPrefixLength + descPadding;
            if (option.getDescription() != null) {
                optionBuffer.append(option.getDescription());
            }
            String text = optionBuffer.toString();
            int wrapPos = findWrapPos(text, lineWidth, 0);
            if (wrapPos != -1) {
                stringBuffer.append(rtrim(text.substring(0, wrapPos)));
                stringBuffer.append(this.newLine);
                if (nextLineTabStop >= lineWidth) {
                    // A tab stop at or beyond the line width would leave no room for text, so
                    // continuation lines fall back to a one-space indent.
                    nextLineTabStop = 1;
                }
                String padding = createPadding(nextLineTabStop);
                // Continuation lines are indented to the description column.
                while (true) {
                    text = new StringBuffer().append(padding).append(text.substring(wrapPos).trim()).toString();
                    wrapPos = findWrapPos(text, lineWidth, 0);
                    if (wrapPos == -1) {
                        stringBuffer.append(text);
                        break;
                    } else {
                        // If the only break found is the last padding space, the cut would emit
                        // nothing and the loop would repeat forever on the same word. Cutting hard
                        // at lineWidth splits the overlong word instead.
                        if (text.length() > lineWidth && wrapPos == nextLineTabStop - 1) {
                            wrapPos = lineWidth;
                        }
                        stringBuffer.append(rtrim(text.substring(0, wrapPos)));
                        stringBuffer.append(this.newLine);
                    }
                }
            } else {
                stringBuffer.append(rtrim(text));
            }
            // No separator follows the last option, because println supplies the final line end.
            if (iterator.hasNext()) {
                stringBuffer.append(this.newLine);
            }
            index = nextIndex;
        }
        printWriter.println(stringBuffer.toString());
    }

    /**
     * Returns the index at which to break text so the first line fits in lineWidth, or -1 when no
     * break is needed or none can be found.
     */
    public int findWrapPos(String text, int lineWidth, int startPos) {
        // A newline within the width, or failing that a tab within the width, forces a break just
        // after it.
        int pos = text.indexOf(10, startPos);
        if (pos == -1 || pos > lineWidth) {
            pos = text.indexOf(9, startPos);
            if (pos == -1 || pos > lineWidth) {
                int wrapPos = lineWidth + startPos;
                // Example: text of 60 characters with lineWidth 74 and startPos 0 already fits, so
                // the result is -1.
                if (wrapPos >= text.length()) {
                    return -1;
                }
                int result;
                char charAt;
                // Scans back from the width limit for the last space, newline or carriage return.
                for (pos = wrapPos; pos >= startPos; pos--) {
                    charAt = text.charAt(pos);
                    if (charAt == ' ' || charAt == '\n' || charAt == '\r') {
                        break;
                    }
                }
                // A blank found only at startPos, or none at all, falls through to the forward
                // scan below.
                if (pos > startPos) {
                    return pos;
                }
                // For a word longer than the width, the break goes at the first blank after the
                // limit; if there is none, -1 makes the caller emit the rest whole.
                while (wrapPos < text.length()) {
                    charAt = text.charAt(wrapPos);
                    if (charAt == ' ' || charAt == '\n' || charAt == '\r') {
                        break;
                    }
                    wrapPos++;
                }
                if (wrapPos == text.length()) {
                    result = -1;
                } else {
                    result = wrapPos;
                }
                return result;
            }
        }
        return pos + 1;
    }

    /**
     * A length of zero or less yields an empty string.
     */
    public String createPadding(int length) {
        StringBuffer stringBuffer = new StringBuffer(length);
        for (int count = 0; count < length; count++) {
            stringBuffer.append(' ');
        }
        return stringBuffer.toString();
    }

    /**
     * Removes only trailing whitespace; null and empty strings are returned as given.
     */
    public String rtrim(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        int length = str.length();
        while (length > 0 && Character.isWhitespace(str.charAt(length - 1))) {
            length--;
        }
        return str.substring(0, length);
    }

    public static class OptionComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            // The casts throw ClassCastException for anything that is not an Option.
            Option option = (Option) first;
            Option otherOption = (Option) second;
            return option.getKey().compareToIgnoreCase(otherOption.getKey());
        }
    }
}
