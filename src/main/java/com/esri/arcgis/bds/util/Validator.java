/*
 * Offers stateless static helpers that check or rewrite strings. They handle space compaction,
 * null-to-default conversion and emptiness tests that delegate to Commons Lang StringUtils. Name
 * checks either scan a fixed character list through containsBadChar or match a regex, and the
 * service-name check and normalizer pick their regex by the portal flag. The class is abstract
 * with only static members and constant patterns, so calls need no order.
 */
package com.esri.arcgis.bds.util;

import com.esri.arcgis.bds.ServiceType;

import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public abstract class Validator {

    /**
     * A match needs a leading letter, digit, underscore, dot or hyphen and at least one more
     * character, and whitespace may appear only before a later run: "a" fails, "ab" and "a b"
     * pass, and trailing spaces fail.
     */
    private static final String REGEX_URI_MATCH = "^[a-zA-Z0-9_\\.-]{1}[a-zA-Z0-9-_/&?\\.=~%()<>]*(\\s*[a-zA-Z0-9-_/&?=\\.~%()<>]+)+";
    /**
     * The reluctant group needs at least one character between the braces, so "${}" does not match
     * and "${a}${b}" yields two matches.
     */
    private static final Pattern REGEX_REPLACEMENT_TOKEN_MATCH = Pattern.compile("\\$\\{(.+?)\\}");
    /**
     * The generic list also bans '!' and '@', which the data source and alias lists allow.
     */
    private static final char[] BAD_CHARACTERS_FOR_GENERIC_SERVICE_NAMES = {'!', '@', '#', '$', '%', '^', '*', '=', '`', '{', '}', '[', ']', ',', ' ', ':', '*', '?', '"', '<', '>', '|', '\\', '/'};
    private static final char[] BAD_CHARACTERS_FOR_DATASOURCE_NAMES = {'#', '$', '%', '^', '*', '=', '`', '{', '}', '[', ']', ',', ' ', ':', '*', '?', '"', '<', '>', '|', '\\', '/'};
    private static final char[] BAD_CHARACTERS_FOR_ES_ALIAS_NAMES = {'#', '$', '%', '^', '*', '=', '`', '{', '}', '[', ']', ',', ' ', ':', '*', '?', '"', '<', '>', '|', '\\', '/'};

    /**
     * The lookahead lets matches() accept the whole string once any listed character appears
     * anywhere; the portal variant adds the hyphen.
     */
    private static final String REGEX_BAD_CHARACTERS_FOR_AGS_SERVICE_NAME = "(?=.*[\\+%;\\'\\@\"/|,=?&*<>\\\\#]).*";
    private static final String REGEX_BAD_CHARACTERS_FOR_PORTAL_SERVICE_NAME = "(?=.*[\\+%;\\'\\@\"/|,=?&*<>\\\\#-]).*";

    /**
     * Character classes replaced by String.replaceAll() when normalizing service names
     */
    private static final String REGEX_AGS_SERVICE_NAME_NORMALIZE = "[+%;'@|,=?&*<>#\"/\\\\]";
    private static final String REGEX_PORTAL_SERVICE_NAME_NORMALIZE = "[-+%;'@|,=?&*<>#\"/\\\\]";

    /**
     * Returns on the first character of badChars found anywhere in value; value must be non-null,
     * which each caller ensures by testing for emptiness first.
     */
    private static boolean containsBadChar(final String value, final String badChars) {
        final int length = badChars.length();
        for (int i = 0; i < length; i++) {
            final char badChar = badChars.charAt(i);
            if (value.indexOf(badChar) > -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compacts runs of spaces into single spaces
     */
    public static String compactSpaces(String value) {
        if (value == null) {
            return "";
        }
        // Trace for "  a   b ": replaceAll gives " a  b ", split yields "", "a", "", "b", and only
        // non-empty parts are joined, giving "a b"; tabs and newlines stay inside parts.
        value = value.replaceAll("  ", " ");
        final String[] parts = value.split(" ");
        final StringBuffer sb = new StringBuffer();
        for (final String part : parts) {

            if (!part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Deletes every space, tab, carriage return and newline, not just runs, so "a b\n" becomes
     * "ab".
     */
    public static String removeWhiteSpacesToEmpty(final String value) {
        if (value == null) {
            return "";
        }
        return value.replace(" ", "").replace("\t", "").replace("\r", "").replace("\n", "");
    }

    /**
     * Compacts spaces and trims leading and trailing white
     * space from the string
     */
    public static String compactWhiteSpaces(String value) {
        final String strippedValue = compactSpaces(value);
        return strippedValue.trim();
    }

    /**
     * The default replaces any result that is empty after compaction, so null, "" and "   " all
     * give defaultValue.
     */
    public static String compactSpaces(String value, final String defaultValue) {
        value = compactSpaces(value);
        return (value.length() == 0) ? defaultValue : value;
    }

    public static String compactWhiteSpaces(String value, final String defaultValue) {
        value = compactWhiteSpaces(value);
        return (value.length() == 0) ? defaultValue : value;
    }

    public static String normalizeToEmpty(final String value) {
        return (value == null) ? "" : value;
    }

    public static String normalizeToNull(final String value) {
        // Blank input gives the four-letter text null, and abc gives "abc" with surrounding
        // quotes.
        return (Validator.isBlank(value)) ? "null" : "\"" + value + "\"";
    }

    public static String[] normalizeToEmpty(final String[] arr) {
        return (arr == null) ? new String[0] : arr;
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return (collection == null || collection.size() == 0);
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(final CharSequence value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(final CharSequence value) {
        return StringUtils.isNotEmpty(value);
    }

    public static boolean isBlank(final CharSequence value) {
        return StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(final CharSequence value) {
        return StringUtils.isNotBlank(value);
    }

    /**
     * Set the label to name if not set. If name not set, then set it to a random
     * UUID.
     *
     * @param label Label.
     * @param name Name.
     */
    public static String normalizeLabel(final String label, final String name) {
        String returnLabel;
        // Blank covers null, empty and whitespace-only, so a label of spaces falls through to
        // name, and the UUID differs on each call.
        if (!Validator.isBlank(label)) {
            returnLabel = label;
        } else if (Validator.isBlank(name)) {
            returnLabel = UUID.randomUUID().toString();
        } else {
            returnLabel = name;
        }
        return returnLabel;
    }

    /**
     * Checks the uri against a simple regex.
     *
     * @param uri Uri.
     * @return True if it is a valid uri.
     */
    public static boolean isValidUri(final String uri) {
        boolean result = false;

        if (!isEmpty(uri) && uri.matches(REGEX_URI_MATCH)) {
            result = true;
        }

        return result;
    }

    public static boolean isValidGenericServiceName(final String serviceName) {
        // Rejects null or empty names, then any name holding a character from the generic list;
        // for example, "my name" fails on the space.
        return StringUtils.isNotEmpty(serviceName) && !containsBadChar(serviceName, new String(BAD_CHARACTERS_FOR_GENERIC_SERVICE_NAMES));
    }

    public static boolean isValidArcGISServiceName(final String serviceName, final boolean portal) {
        final String disallowedCharsRegex = portal ? REGEX_BAD_CHARACTERS_FOR_PORTAL_SERVICE_NAME : REGEX_BAD_CHARACTERS_FOR_AGS_SERVICE_NAME;

        // Checks run in order: non-empty, no disallowed character, no server-type word anywhere
        // ignoring case ("roadsmapserver" fails), and at most 120 bytes in the platform default
        // charset, so multi-byte characters count as several.
        return !isEmpty(serviceName)
                && !serviceName.matches(disallowedCharsRegex)
                && !serviceName.matches("(?i)(.*FeatureServer.*|.*MapServer.*|.*SceneServer.*|.*VectorTileServer.*|.*ImageServer.*|.*WorkspaceServer.*)")
                && serviceName.getBytes().length <= 120;
    }

    /**
     * Replaces characters disallowed in service names with underscores.
     */
    public static String normalizeArcGISServiceName(final String name, final boolean portal) {
        // Null or empty input is returned unchanged; otherwise each disallowed character becomes
        // one underscore, so "a/b-c" gives "a_b-c", or "a_b_c" with portal set.
        if (isEmpty(name)) {
            return name;
        }
        final String regexString = portal ? REGEX_PORTAL_SERVICE_NAME_NORMALIZE : REGEX_AGS_SERVICE_NAME_NORMALIZE;
        return name.replaceAll(regexString, "_");
    }

    public static boolean isValidServiceType(final ServiceType serviceType) {
        return serviceType != ServiceType.Unknown;
    }

    public static boolean isValidDataSourceName(final String dataSourceName) {
        return StringUtils.isNotEmpty(dataSourceName) && !containsBadChar(dataSourceName, new String(BAD_CHARACTERS_FOR_DATASOURCE_NAMES));
    }

    public static boolean isValidESAliasName(final String aliasName) {
        // Uses the same character list as isValidDataSourceName, so both checks accept and reject
        // the same names.
        return StringUtils.isNotEmpty(aliasName) && !containsBadChar(aliasName, new String(BAD_CHARACTERS_FOR_ES_ALIAS_NAMES));
    }

    public static boolean isValidPortalItemId(final String portalItemId) {
        // Only emptiness is checked, so a string of spaces passes.
        return StringUtils.isNotEmpty(portalItemId);
    }

    /**
     * Checks whether the string contains a ${...} replacement token.
     */
    public static boolean hasReplacementToken(final String s) {

        // find() reports a token anywhere in the string rather than requiring a whole-string
        // match, so "x ${a} y" gives true.
        if ((s == null) || (s.isEmpty())) {
            return false;
        } else {
            final Matcher matcher = REGEX_REPLACEMENT_TOKEN_MATCH.matcher(s);

            return matcher.find();
        }
    }
}
