package ru.talrifen.mcp.ui.operation;

public class PhoneUtils {

    /**
     * Null becomes "". Example: "+7 (912) 345-67-89" gives "9123456789", and "89123456789" gives
     * "9123456789".
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        if(phoneNumber == null) {
            phoneNumber = "";
        }
        // Removes every "+7", not just a leading one.
        phoneNumber = phoneNumber.replace("+7", "");
        StringBuilder normalizedPhone = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char currentChar = phoneNumber.charAt(i);
            // A leading 8 is dropped only when the string after removing "+7" holds more than 10
            // digits, not counting separators.
            if(i == 0 && phoneNumber.replaceAll("\\D", "").length() > 10 && currentChar == '8') {
                continue;
            }
            if(!Character.isDigit(currentChar)) {
                continue;
            }
            normalizedPhone.append(currentChar);
        }
        return normalizedPhone.toString();
    }
}
