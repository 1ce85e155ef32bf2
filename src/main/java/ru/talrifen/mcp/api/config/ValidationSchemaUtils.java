/*
 * Builds the default set of input-validation rules, keyed by field name, as a map of
 * ValidationSchema objects. Each rule has a regex, an optional description of allowed characters,
 * and max/min lengths. One private put method per field writes that field's schema into a caller's
 * map. getDefaultValidationSchema runs every put method on a fresh map, and
 * complementMissingScheme runs only those whose key is absent. Both entry points build schemas
 * through createValidationSchema.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

import java.util.HashMap;

import ru.tinkoff.core.model.config.ValidationSchema;

public class ValidationSchemaUtils {

	// Security Questions

	public static final String DEFAULT_MCP_VALIDATION_SECURITY_QUESTIONS_REGEXP = "^[\\w:;,.?! \\-]{0,100}$";

	/**
	 * Map key for the security-question rule. The regex allows 0 to 100 word characters, spaces
	 * and the punctuation listed, so this rule's only length bound comes from the regex.
	 */
	public static final String MCP_VALIDATION_SECURITY_QUESTIONS = "securityQuestions";

	// Certificate

	public static final String DEFAULT_MCP_VALIDATION_CERTIFICATE_REGEXP = "^\\d{2}[a-zA-Zа-яА-ЯёЁ0-9]{2}\\d{6}$";

	/**
	 * Equals the fixed length the certificate regex accepts: 2 digits, 2 letters or digits, then 6
	 * digits. For example, "12АБ345678" has 10 characters and matches.
	 */
	public static final int DEFAULT_MCP_VALIDATION_CERTIFICATE_MAX_LENGTH = 10;

	public static final String MCP_VALIDATION_CERTIFICATE = "certificate";

	// Email

	public static final String DEFAULT_MCP_VALIDATION_EMAIL_REGEXP = "[a-zA-Z0-9_.-]+@[a-zA-Z0-9_.-]+\\.[a-zA-Z]+";

	/**
	 * Key for the email rule. The regex has no ^ or $ anchors, so whether the whole string must
	 * match depends on how the caller applies it.
	 */
	public static final String MCP_VALIDATION_EMAIL = "email";

	// Account Name

	public static final String DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_A_CH_DES = "Буквы латинского или русского алфавитов, точки, скобки, пробелы";

	public static final String DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_REGEXP = "^[a-zA-Zа-яА-Я0-9№\\.()\\s]{1,26}$";

	/**
	 * Equals the upper bound of the account-name regex quantifier {1,26}. Change both together so
	 * the stored max length and the regex don't disagree.
	 */
	public static final int DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_MAX_LENGTH = 26;

	public static final String MCP_VALIDATION_ACCOUNT_NAME = "accountName";

	// Card Security Code

	public static final String DEFAULT_MCP_VALIDATION_CARD_SECURITY_CODE_REGEXP = "^[0-9]{3}$";

	/**
	 * Key for the card security code, which must be exactly three ASCII digits. For example, "123"
	 * passes and "12" or "1234" fail.
	 */
	public static final String MCP_VALIDATION_CARD_SECURITY_CODE = "cardSecurityCode";

	// Driver License

	public static final String DEFAULT_MCP_VALIDATION_DRIVER_LICENSE_REGEXP = "^\\d{2}[a-zA-Zа-яА-ЯёЁ0-9]{2}\\d{6}$";

	/**
	 * Same value and same pattern shape as the certificate rule: 2 + 2 + 6 = 10 characters.
	 */
	public static final int DEFAULT_MCP_VALIDATION_DRIVER_LICENSE_MAX_LENGTH = 10;

	public static final String MCP_VALIDATION_DRIVER_LICENSE = "driverLicense";

	// Template Name

	public static final String DEFAULT_MCP_VALIDATION_TEMPLATE_NAME_REGEXP = "^.{1,40}$";

	/**
	 * Matches the {1,40} quantifier of the template regex. Java's '.' does not match line
	 * terminators by default, so a template name containing a newline fails the regex.
	 */
	public static final int DEFAULT_MCP_VALIDATION_TEMPLATE_NAME_MAX_LENGTH = 40;

	public static final String MCP_VALIDATION_TEMPLATE_NAME = "templateName";

	// Authentication Credentials

	public static final String DEFAULT_MCP_VALIDATION_AUTHENTICATION_CREDENTIALS_REGEXP = "^.{6,40}$";

	/**
	 * Key for the credentials rule. Its regex accepts any 6 to 40 characters, and the schema
	 * stores 0 for both lengths.
	 */
	public static final String MCP_VALIDATION_AUTHENTICATION_CREDENTIALS = "authenticationCredentials";

	// Feedback Message

	public static final int DEFAULT_MCP_VALIDATION_FEEDBACK_MESSAGE_MIN_LENGTH = 10;

	/**
	 * Used with the 10-character minimum. The feedback schema has no regex, so these two numbers
	 * are its only constraints.
	 */
	public static final int DEFAULT_MCP_VALIDATION_FEEDBACK_MESSAGE_MAX_LENGTH = 5000;

	public static final String MCP_VALIDATION_FEEDBACK_MESSAGE = "feedbackMessage";

	// Resolution

	public static final String DEFAULT_MCP_VALIDATION_RESOLUTION_REGEXP = "^(\\d{2}[a-zA-Zа-яА-ЯёЁ0-9]{2}\\d{6,7}|\\d{20}|\\d{25})$";

	/**
	 * Shortest string the resolution regex accepts: the first alternative is 2 + 2 + 6 = 10
	 * characters (or 11 with a seventh trailing digit).
	 */
	public static final int DEFAULT_MCP_VALIDATION_RESOLUTION_MIN_LENGTH = 10;

	/**
	 * Longest string the resolution regex accepts: its third alternative is exactly 25 digits. The
	 * other alternative lengths are 20, 10 and 11, all within 10 to 25.
	 */
	public static final int DEFAULT_MCP_VALIDATION_RESOLUTION_MAX_LENGTH = 25;

	public static final String MCP_VALIDATION_RESOLUTION = "resolution";

	// Card Money Amount

	public static final String DEFAULT_MCP_VALIDATION_MONEY_AMOUNT_REGEXP = "^[0-9]*\\.[0-9]{2}$";

	/**
	 * Key for the money-amount rule. The regex requires a dot and exactly two fraction digits but
	 * allows an empty integer part. For example, "12.50" and ".50" match, while "12" and "12.5" do
	 * not.
	 */
	public static final String MCP_VALIDATION_CARD_MONEY_AMOUNT = "moneyAmount";

	// Attached Card Name

	public static final String DEFAULT_MCP_VALIDATION_ATTACHED_CARD_NAME_REGEXP = "^[a-zA-Zа-яА-Я0-9№\\.()\\s]{1,26}$";

	/**
	 * Same bound as the account name, and the attached-card regex is identical to the account-name
	 * one, but the attached-card schema passes no allowed-characters description.
	 */
	public static final int DEFAULT_MCP_VALIDATION_ATTACHED_CARD_NAME_MAX_LENGTH = 26;

	public static final String MCP_VALIDATION_ATTACHED_CARD_NAME = "attachedCardName";

	// Item Name

	public static final int DEFAULT_MCP_VALIDATION_ITEM_NAME_MAX_LENGTH = 30;

	/**
	 * Text passed as allowedCharsDescription for the item name; the item-name regex alone decides
	 * what is accepted.
	 */
	public static final String DEFAULT_MCP_VALIDATION_ITEM_NAME_A_CH_DES = "Буквы русского алфавита, точки, пробелы, дефисы, апострофы";

	/**
	 * One leading letter or digit (Latin, Cyrillic or ё/Ё), then up to 29 more characters that may
	 * also be a dot, space, hyphen or apostrophe. That gives 1 to 30 characters, matching the max
	 * length of 30.
	 */
	public static final String DEFAULT_MCP_VALIDATION_ITEM_NAME_REGEXP = "^[a-zA-Zа-яА-ЯёЁ0-9]{1}[a-zA-Zа-яА-ЯёЁ0-9\\. \\-']{0,29}$";

	public static final String MCP_VALIDATION_ITEM_NAME = "itemName";

	// Card Russian Phone Number

	public static final String DEFAULT_MCP_VALIDATION_RUSSIAN_PHONE_NUMBER_REGEXP = "^9[0-9]{9}$";

	/**
	 * Key for the phone rule. The regex takes exactly ten digits starting with 9, for example
	 * "9123456789", with no country prefix or separators.
	 */
	public static final String MCP_VALIDATION_CARD_RUSSIAN_PHONE_NUMBER = "russianPhoneNumber";

	// Person Name

	public static final int DEFAULT_MCP_VALIDATION_PERSON_NAME_MAX_LENGTH = 30;

	public static final String DEFAULT_MCP_VALIDATION_PERSON_NAME_A_CH_DES = "Буквы русского алфавита, точки, пробелы, дефисы, апострофы";

	/**
	 * First character must be a letter, then up to 29 letters, dots, spaces, hyphens or
	 * apostrophes, so 1 to 30 characters in total. For example, "Anna-Maria" matches and "1Anna"
	 * does not.
	 */
	public static final String DEFAULT_MCP_VALIDATION_PERSON_NAME_REGEXP = "^[a-zA-Zа-яА-ЯёЁ]{1}[a-zA-Zа-яА-ЯёЁ\\. \\-']{0,29}$";

	public static final String MCP_VALIDATION_PERSON_NAME = "personName";

	// Card Holder

	public static final int DEFAULT_MCP_VALIDATION_CARD_HOLDER_MAX_LENGTH = 22;

	/**
	 * One uppercase Latin letter, 1 to 20 middle characters, then an uppercase letter, dot or
	 * apostrophe at the end. That gives 3 to 22 characters, which is where the max length of 22
	 * comes from. For example, "IVAN PETROV" matches, but lowercase input or a trailing space
	 * fails.
	 */
	public static final String DEFAULT_MCP_VALIDATION_CARD_HOLDER_REGEXP = "^[A-Z][A-Z\\.'\\- ]{1,20}[A-Z\\.']$";

	public static final String DEFAULT_MCP_VALIDATION_CARD_HOLDER_A_CH_DES = "Буквы латинского алфавита, точки, дефисы, апострофы";

	public static final String MCP_VALIDATION_CARD_HOLDER = "cardholder";

	/**
	 * Returns a new map on every call, filled by all sixteen put methods. The keys are distinct,
	 * so no entry overwrites another and the result always has sixteen entries. Callers may change
	 * the map without affecting later calls.
	 */
	@NonNull
	public static HashMap<String, ValidationSchema> getDefaultValidationSchema() {
		final HashMap<String, ValidationSchema> validationSchemas = new HashMap<>();
		putSecurityQuestions(validationSchemas);
		putCertificate(validationSchemas);
		putEmail(validationSchemas);
		putAccountName(validationSchemas);
		putCardSecurityCode(validationSchemas);
		putDriverLicense(validationSchemas);
		putTemplateName(validationSchemas);
		putAuthenticationCredentials(validationSchemas);
		putFeedbackMessage(validationSchemas);
		putResolution(validationSchemas);
		putMoneyAmount(validationSchemas);
		putAttachedCardName(validationSchemas);
		putItemName(validationSchemas);
		putRussianPhoneNumber(validationSchemas);
		putPersonName(validationSchemas);
		putCardholder(validationSchemas);
		return validationSchemas;
	}

	/**
	 * Fills in defaults only for keys the given map lacks, modifying it in place. A key that is
	 * present keeps its value, even if that value is null, because containsKey is true for null
	 * values; keys outside the sixteen known ones are left untouched. A null map throws
	 * NullPointerException from checkNotNull before anything is written.
	 */
	public static void complementMissingScheme(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		Preconditions.checkNotNull(validationSchemas);
		if (!validationSchemas.containsKey(MCP_VALIDATION_SECURITY_QUESTIONS)) {
			putSecurityQuestions(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_CERTIFICATE)) {
			putCertificate(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_EMAIL)) {
			putEmail(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_ACCOUNT_NAME)) {
			putAccountName(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_CARD_SECURITY_CODE)) {
			putCardSecurityCode(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_DRIVER_LICENSE)) {
			putDriverLicense(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_TEMPLATE_NAME)) {
			putTemplateName(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_AUTHENTICATION_CREDENTIALS)) {
			putAuthenticationCredentials(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_FEEDBACK_MESSAGE)) {
			putFeedbackMessage(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_RESOLUTION)) {
			putResolution(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_CARD_MONEY_AMOUNT)) {
			putMoneyAmount(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_ATTACHED_CARD_NAME)) {
			putAttachedCardName(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_ITEM_NAME)) {
			putItemName(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_CARD_RUSSIAN_PHONE_NUMBER)) {
			putRussianPhoneNumber(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_PERSON_NAME)) {
			putPersonName(validationSchemas);
		}
		if (!validationSchemas.containsKey(MCP_VALIDATION_CARD_HOLDER)) {
			putCardholder(validationSchemas);
		}
	}

	/**
	 * Builds a new schema object on each call, so no two map entries share an instance. Note the
	 * parameter order, max length before min length: the feedback call passes (5000, 10), meaning
	 * max 5000 and min 10.
	 */
	@NonNull
	public static ValidationSchema createValidationSchema(@Nullable final String regexp,
														  @Nullable final String allowedCharsDescription,
														  final int maxLength,
														  final int minLength) {
		final ValidationSchema validationSchema = new ValidationSchema();
		validationSchema.setRegexp(regexp);
		validationSchema.setAllowedCharsDescription(allowedCharsDescription);
		validationSchema.setMaxLength(maxLength);
		validationSchema.setMinLength(minLength);
		return validationSchema;
	}

	/**
	 * Stores 0 for both lengths, so the limits come only from the regex.
	 */
	private static void putSecurityQuestions(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_SECURITY_QUESTIONS,
				createValidationSchema(DEFAULT_MCP_VALIDATION_SECURITY_QUESTIONS_REGEXP, null, 0, 0));
	}

	private static void putCertificate(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_CERTIFICATE,
				createValidationSchema(DEFAULT_MCP_VALIDATION_CERTIFICATE_REGEXP, null,
						DEFAULT_MCP_VALIDATION_CERTIFICATE_MAX_LENGTH, 0));
	}

	private static void putEmail(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_EMAIL,
				createValidationSchema(DEFAULT_MCP_VALIDATION_EMAIL_REGEXP, null, 0, 0));
	}

	private static void putAccountName(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_ACCOUNT_NAME,
				createValidationSchema(DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_REGEXP,
						DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_A_CH_DES,
						DEFAULT_MCP_VALIDATION_ACCOUNT_NAME_MAX_LENGTH, 0));
	}

	private static void putCardSecurityCode(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_CARD_SECURITY_CODE,
				createValidationSchema(DEFAULT_MCP_VALIDATION_CARD_SECURITY_CODE_REGEXP, null, 0, 0));
	}

	private static void putDriverLicense(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_DRIVER_LICENSE,
				createValidationSchema(DEFAULT_MCP_VALIDATION_DRIVER_LICENSE_REGEXP, null,
						DEFAULT_MCP_VALIDATION_DRIVER_LICENSE_MAX_LENGTH, 0));
	}

	private static void putTemplateName(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_TEMPLATE_NAME,
				createValidationSchema(DEFAULT_MCP_VALIDATION_TEMPLATE_NAME_REGEXP, null,
						DEFAULT_MCP_VALIDATION_TEMPLATE_NAME_MAX_LENGTH, 0));
	}

	private static void putAuthenticationCredentials(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_AUTHENTICATION_CREDENTIALS,
				createValidationSchema(DEFAULT_MCP_VALIDATION_AUTHENTICATION_CREDENTIALS_REGEXP, null, 0, 0));
	}

	/**
	 * Passes null for both regex and description, so this is the only default entry that is
	 * constrained purely by length: 10 to 5000 characters.
	 */
	private static void putFeedbackMessage(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_FEEDBACK_MESSAGE,
				createValidationSchema(null, null,
						DEFAULT_MCP_VALIDATION_FEEDBACK_MESSAGE_MAX_LENGTH,
						DEFAULT_MCP_VALIDATION_FEEDBACK_MESSAGE_MIN_LENGTH));
	}

	/**
	 * The only default besides feedback with a nonzero minimum. The stored 10 to 25 bounds span
	 * all the lengths the regex alternatives allow.
	 */
	private static void putResolution(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_RESOLUTION,
				createValidationSchema(DEFAULT_MCP_VALIDATION_RESOLUTION_REGEXP, null,
						DEFAULT_MCP_VALIDATION_RESOLUTION_MAX_LENGTH,
						DEFAULT_MCP_VALIDATION_RESOLUTION_MIN_LENGTH));
	}

	private static void putMoneyAmount(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_CARD_MONEY_AMOUNT,
				createValidationSchema(DEFAULT_MCP_VALIDATION_MONEY_AMOUNT_REGEXP, null, 0, 0));
	}

	/**
	 * Reuses the account-name pattern and max length but stores a null description, unlike
	 * putAccountName.
	 */
	private static void putAttachedCardName(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_ATTACHED_CARD_NAME,
				createValidationSchema(DEFAULT_MCP_VALIDATION_ATTACHED_CARD_NAME_REGEXP, null,
						DEFAULT_MCP_VALIDATION_ATTACHED_CARD_NAME_MAX_LENGTH, 0));
	}

	private static void putItemName(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_ITEM_NAME,
				createValidationSchema(DEFAULT_MCP_VALIDATION_ITEM_NAME_REGEXP,
						DEFAULT_MCP_VALIDATION_ITEM_NAME_A_CH_DES,
						DEFAULT_MCP_VALIDATION_ITEM_NAME_MAX_LENGTH, 0));
	}

	private static void putRussianPhoneNumber(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_CARD_RUSSIAN_PHONE_NUMBER,
				createValidationSchema(DEFAULT_MCP_VALIDATION_RUSSIAN_PHONE_NUMBER_REGEXP, null, 0, 0));
	}

	private static void putPersonName(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_PERSON_NAME,
				createValidationSchema(DEFAULT_MCP_VALIDATION_PERSON_NAME_REGEXP,
						DEFAULT_MCP_VALIDATION_PERSON_NAME_A_CH_DES,
						DEFAULT_MCP_VALIDATION_PERSON_NAME_MAX_LENGTH, 0));
	}

	/**
	 * Passes the 22-character limit derived from the regex bounds, along with the Latin-letter
	 * description shown to describe the allowed characters.
	 */
	private static void putCardholder(@NonNull final HashMap<String, ValidationSchema> validationSchemas) {
		validationSchemas.put(MCP_VALIDATION_CARD_HOLDER,
				createValidationSchema(DEFAULT_MCP_VALIDATION_CARD_HOLDER_REGEXP,
						DEFAULT_MCP_VALIDATION_CARD_HOLDER_A_CH_DES,
						DEFAULT_MCP_VALIDATION_CARD_HOLDER_MAX_LENGTH, 0));
	}

}
