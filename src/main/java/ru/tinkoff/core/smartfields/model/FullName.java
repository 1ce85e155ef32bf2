/*
 * Holds the three parts of a person's name for Serializable transport. It compares and hashes by
 * all three parts, treating null as a value of its own. It can report whether every part is empty.
 * It formats the name in last, first, middle order.
 */
package ru.tinkoff.core.smartfields.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FullName implements Serializable {

    public String firstName;
    public String middleName;
    public String lastName;

    public FullName() {
    }

    public FullName(final String firstName, final String middleName, final String lastName) {
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses the exact class, so a subclass instance is never equal to a FullName.
        if (o == null || FullName.class != o.getClass()) return false;

        FullName fullName = (FullName) o;

        if (firstName != null ? !firstName.equals(fullName.firstName) : fullName.firstName != null) {
            return false;
        }
        if (middleName != null ? !middleName.equals(fullName.middleName) : fullName.middleName != null) {
            return false;
        }
        if (lastName != null ? !lastName.equals(fullName.lastName) : fullName.lastName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier hash over the same three fields that equals compares, with 0
        // standing in for a null part. This keeps equal objects hashing alike.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (middleName != null ? middleName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        return result;
    }

    /**
     * @return {@code true} if first, middle and last name are all {@code null} or of length 0, otherwise
     * {@code false}
     */
    public boolean fieldsAreNull() {
        return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String toFioString() {
        return toFioString(" ");
    }

    /**
     * @return String representation of name in format {@code lastName firstName middleName}
     */
    public String toFioString(final String separator) {
        final StringBuilder sb = new StringBuilder();

        // Null parts are skipped. Empty strings are not skipped, so each one still adds a
        // separator.
        for (final String s : new String[]{lastName, firstName, middleName}) {
            if (s != null) {
                sb.append(s).append(separator);
            }
        }

        if (sb.length() > 0) {
            // Removes the final character, which is the trailing separator when it is one
            // character long. For example, ("First", null, "Last") with " " gives "Last First".
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return toFioString();
    }
}
