/*
 * Supplies the zh_TW inspector messages as a ListResourceBundle. ResourceBundle lookup calls
 * getContents, which hands back the static key/value table, and every value is a String. Some
 * values hold numbered placeholders {0} to {2} that the caller fills in. Keys missing from this
 * table are looked up in the parent bundle.
 */
package oracle.bali.inspector.resource;

import java.util.ListResourceBundle;

/**
 * Inspector component messages (zh_TW).
 */
public class InspectorBundle_zh_TW extends ListResourceBundle {

    /**
     * Returns the shared static array itself, not a copy. ListResourceBundle reads it once, on the
     * first lookup, and copies the pairs into its own map, so editing the array later does not
     * change a bundle that is already loaded.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row is a {key, value} pair, and row order does not matter. A null key or value makes
     * the first lookup throw NullPointerException, and a repeated key silently replaces the
     * earlier value. FIND_ERROR and SHORT_ERROR take one argument. LONG_ERROR and
     * SHORT_ERROR_REASON take two, and LONG_ERROR_REASON takes three. In both _REASON messages the
     * last argument comes after a line break.
     */
    static final Object[][] contents = {
        {"DESCRIPTION_ENABLED",   // NOI18N
         "\u5982\u679c\u53ef\u4ee5\u8207\u6b64\u5143\u4ef6\u4e92\u52d5\uff0c\u5247\u70ba True\u3002"},
        {"HELP", "\u8aaa\u660e(&H)"},  // NOI18N
        {"DESCRIPTION_TEXT",   // NOI18N
         "\u986f\u793a\u5728\u6b64\u5143\u4ef6\u4e2d\u7684\u6587\u5b57\u3002"},

        {"DESCRIPTION_FONT",   // NOI18N
         "\u7528\u65bc\u986f\u793a\u6b64\u5143\u4ef6\u4e2d\u4e4b\u6587\u5b57\u7684\u5b57\u578b\u3002"},
        {"FIND_ERROR",   // NOI18N
         "\u627e\u4e0d\u5230\u958b\u982d\u70ba {0} \u7684\u7279\u6027\u3002"},
        {"CANCEL", "\u53d6\u6d88"},  // NOI18N
        {"OK", "\u78ba\u5b9a"},  // NOI18N

        {"DESCRIPTION_FOREGROUND",   // NOI18N
         "\u7528\u65bc\u6b64\u5143\u4ef6\u4e2d\u4e4b\u7269\u4ef6\u7684\u984f\u8272\u3002"},
        {"FIND_NEXT", "\u5c0b\u627e\u4e0b\u4e00\u500b"},  // NOI18N
        {"LONG_ERROR",   // NOI18N
         "\u5617\u8a66\u5c07 {0} \u7279\u6027\u7684\u503c\u8a2d\u6210 {1} \u6642\u767c\u751f\u932f\u8aa4\u3002"},
        {"VISUAL", "\u53ef\u898b"},  // NOI18N
        {"LONG_ERROR_REASON", // NOI18N
         "\u5617\u8a66\u5c07\u7279\u6027 {0} \u8a2d\u6210 {1} \u6642\u767c\u751f\u932f\u8aa4\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\n {2}"},
        {"PIN", "\u51cd\u7d50"},
        {"PROPERTIES", "\u7279\u6027(&P)"},  // NOI18N
        {"GENERAL", "\u4e00\u822c"},  // NOI18N
        {"FONT_EDITOR_STRING", // NOI18N
         "Abcdefghijklmnopqratuvwxyz"},

        {"FIND_ERROR_TITLE", "\u5c0b\u627e\u7d50\u679c"},  // NOI18N
        {"SHORT_ERROR",   // NOI18N
         "\u5617\u8a66\u8a2d\u5b9a {0} \u7279\u6027\u6642\u767c\u751f\u932f\u8aa4\u3002"},
        {"SORTED", "\u5df2\u6392\u5e8f"},  // NOI18N
        {"UNPIN", "\u89e3\u9664\u51cd\u7d50"},
        {"MULTIPLE", "\u591a\u91cd"},  // NOI18N

        {"DESCRIPTION_NAME",  // NOI18N
         "\u8b58\u5225\u6b64\u5143\u4ef6\u7684\u540d\u7a31\u3002"},
        {"DESCRIPTION_BACKGROUND",   // NOI18N
         "\u7528\u65bc\u6b64\u5143\u4ef6\u4e4b\u80cc\u666f\u7684\u984f\u8272\u3002"},
        {"FIND_PREVIOUS", "\u5c0b\u627e\u4e0a\u4e00\u500b"},  // NOI18N
        {"UNION", "\u806f\u96c6"},
        {"DESCRIPTION_VISIBLE",   // NOI18N
         "\u5982\u679c\u53ef\u4ee5\u5728\u5176\u7236\u9805\u5bb9\u5668\u5167\u770b\u898b\u6b64\u5143\u4ef6\uff0c\u5247\u70ba True\u3002"},

        {"ADVANCED_EDITOR_TOOLTIP", "\u7de8\u8f2f"},
        {"MULTIPLE_SELECTION", "\u9078\u53d6\u591a\u500b\u7279\u6027"},  // NOI18N
        {"INTERSECTION", "\u4ea4\u96c6"},
        {"FIND_LABEL", "\u5c0b\u627e(&F)\uff1a"},  // NOI18N
        {"FIND", "\u5c0b\u627e"},  // NOI18N
        {"TEAROFF_EDITOR_TOOLTIP", "\u986f\u793a\u53ef\u5206\u958b\u7684\u7de8\u8f2f\u5668"},

        {"SHORT_ERROR_REASON",   // NOI18N
         "\u5617\u8a66\u8a2d\u5b9a\u7279\u6027 {0} \u6642\u767c\u751f\u932f\u8aa4\uff0c\u539f\u56e0\u5982\u4e0b\uff1a\n {1}"},
        {"CATEGORIZED", "\u5df2\u5206\u985e"},  // NOI18N

    };
}
