/*
 * Turns a one-line text notation into Java objects by building java.beans-style expressions and
 * handing each one to the decoder's value resolver as soon as it is parsed. parse reads the first
 * line, and readCurLexeme tokenizes it on demand into the single reused curLexeme. The read*
 * methods form a recursive-descent parser that consumes those lexemes left to right. Nested {…}
 * blocks push the current expression on expStack, so inner statements take the value of the stack
 * top, or the decoder itself when the stack is empty, as their target. Objects tagged with :name
 * are kept in environment for later @name references, and a % block fills aliases with short
 * package prefixes; after parse, getObject hands out the top-level results in order.
 */
package com.fenvetro.evolution.utils.configencoder;

import java.beans.Expression;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <code>ConfigParser</code> parses an input text file or stream into objects.
 * 
 * <p> This is a syntactic analyzer (parser) which reads lexemes of the config text and evaluates the expressions built from them.
 */
public class ConfigParser {
    
    /**
     * Maps class names from the text before lookup via demapClassName; NothingNameConverter is the
     * default until setNameConverter replaces it, and each new MutableExpression receives the
     * converter current at that moment.
     */
    private NameConverter nameConverter;
    private final Hashtable<String, MutableExpression> environment = new Hashtable<String, MutableExpression>();
    /**
     * Stack of enclosing expressions for nested blocks and dotted property chains; eval reads its
     * top as the current target, so every push must be matched by a pop.
     */
    private final ArrayList<MutableExpression> expStack = new ArrayList<MutableExpression>();
    /**
     * Supplies the value, class and exception services, and is itself the target of statements
     * when expStack is empty.
     */
    private final ConfigDecoder decoder;
    /**
     * Package prefixes from the % block, indexed by their order of definition; readAlias resolves
     * %n. to element n.
     */
    private final ArrayList<String> aliases = new ArrayList<String>();
    /**
     * Passed to the class resolver on each lookup; null unless the two-argument constructor is
     * used.
     */
    private ClassLoader loader;
    /**
     * Index of the next result getObject returns.
     */
    private int itemsRead = 0;
    /**
     * The single input line being parsed.
     */
    private String strIn;
    /**
     * Position in strIn of the first character not yet tokenized; every lexer branch advances it
     * past what it consumed.
     */
    private int marker = 0;
    /**
     * Top-level results of parse; null until parse completes without error.
     */
    private ArrayList<Object> objects;
    /**
     * The lookahead lexeme, overwritten by every readCurLexeme call, so callers copy its value
     * before advancing; null once the input is exhausted.
     */
    private Lexeme curLexeme = null;
    
    /**
     * Requires a decoder and starts with the pass-through name converter and no class loader.
     */
    public ConfigParser(ConfigDecoder decoder) {
        if (decoder == null) throw new NullPointerException("ConfigDecoder");
        this.decoder = decoder;
        nameConverter = new NothingNameConverter();
    }
    
    /**
     * Same as the one-argument constructor, plus a class loader handed to the class resolver for
     * every class lookup.
     */
    public ConfigParser(ConfigDecoder decoder, ClassLoader loader) {
        this(decoder);
        this.loader = loader;
    }
    
    /**
     * These character helpers all index from marker, so offsets are relative to the unconsumed
     * input; callers check lengthOfRest first where running past the end is possible.
     */
    private boolean isCurSym(char ch) {
        return strIn.charAt(marker) == ch;
    }
    
    private String curSym(int number) {
        return strIn.substring(marker, marker + number);
    }
    
    private String nextSymOffset(int offset, int number) {
        return strIn.substring(marker + offset, marker + offset + number);

    }
    
    private boolean isNextSymOffset(int offset, char ch) {
        return strIn.charAt(marker + offset) == ch;
    }
    
    private String restOfInStr() {
        return strIn.substring(marker);
    }
    
    /**
     * Number of unconsumed characters; zero means the end of input.
     */
    private int lengthOfRest() {
        return restOfInStr().length();
    }

    /**
     * Reads only the first line of the stream as UTF-8, primes the lookahead with the first lexeme
     * and parses the whole line as a comma-separated list of top-level expressions; a read failure
     * becomes a ParseError.
     */
    public void parse(InputStream in) throws ParseError {
        BufferedReader bufIn;
        try {
            bufIn = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            strIn = bufIn.readLine();
            // A missing line and an empty line are both rejected before the lexer runs, which
            // guarantees readExpressions a non-null first lexeme.
            if (strIn == null || strIn.length() == 0) throw new ParseError("Empty file or stream");
            curLexeme = new Lexeme();
            readCurLexeme();
            // Expressions are evaluated while they are parsed, so their side effects happen during
            // this call; objects is assigned only if the whole line parses.
            objects = readExpressions();
        } catch (IOException e) {
            throw new ParseError("File or stream reading error");
        }
    }
    
    /*
     * Lexeme type codes: 1 boolean, 2 byte, 3 short, 4 integer, 5 long, 6 float, 7 double, 8 char, 9 string,
     * 10 null, 11 &, 12 *, 13 %, 14 name, 15 #, 16 [n], 17 @, 18 comma, 19 {, 20 }, 21 (, 22 ), 23 colon,
     * 24 =, 25 +, 26 ^, 27 !, 28 [][]...
     */
    private void readCurLexeme() throws ParseError {
        // Reads the lexeme starting at marker into curLexeme and moves marker past it; when
        // nothing is left, curLexeme becomes null, which every caller treats as end of input. No
        // whitespace is skipped, and branch order matters, e.g. [] is tested before [n] and null
        // before names.
        if (lengthOfRest() > 0) {
            // Single-character punctuation lexemes store their own character as the value.
            if (isCurSym('#')) {
                marker++;
                curLexeme.setType(15);
                curLexeme.setValue("#");
                return;
            }
            if (isCurSym('(')) {
                marker++;
                curLexeme.setType(21);
                curLexeme.setValue("(");
                return;
            }
            if (isCurSym(')')) {
                marker++;
                curLexeme.setType(22);
                curLexeme.setValue(")");
                return;
            }
            if (isCurSym('{')) {
                marker++;
                curLexeme.setType(19);
                curLexeme.setValue("{");
                return;
            }
            if (isCurSym('}')) {
                marker++;
                curLexeme.setType(20);
                curLexeme.setValue("}");
                return;
            }
            if (isCurSym(',')) {
                marker++;
                curLexeme.setType(18);
                curLexeme.setValue(",");
                return;
            }
            if (isCurSym('=')) {
                marker++;
                curLexeme.setType(24);
                curLexeme.setValue("=");
                return;
            }
            if (isCurSym('@')) {
                marker++;
                curLexeme.setType(17);
                curLexeme.setValue("@");
                return;
            }
            if (isCurSym('%')) {
                marker++;
                curLexeme.setType(13);
                curLexeme.setValue("%");
                return;
            }
            // Booleans are written <T or <F; the value keeps both characters, and readExpression
            // treats exactly <T as true.
            if (isCurSym('<')) {
                curLexeme.setType(1);
                String bool = "" + curSym(2);
                if (!isNextSymOffset(1, 'F') && !isNextSymOffset(1, 'T')) throw new ParseError("Incorrect of boolean at position " + marker + ". Expected '<F' or '<T', but was '" + bool + "'  t '");
                curLexeme.setValue(bool);
                marker = marker + 2;
                return;
            }
            // A leading minus or digit starts a number; readNumberLexeme picks the numeric type
            // from the suffix.
            if (isCurSym('-') || Character.isDigit(curSym(1).charAt(0))) {
                readNumberLexeme();
                return;
            }
            // A char literal holds one character or one escape among \", \', \r, \\ and \n, then a
            // closing quote; 'a' advances marker by 3, while '\n' advances it by 4 and yields a
            // newline.
            if (isCurSym('\'')) {
                int i = 1;
                if (i >= lengthOfRest()) throw new ParseError("Incorrect char: the end of the file is reached, but there is no sign '");
                StringBuilder text = new StringBuilder("");
                String cur = nextSymOffset(i, 1);
                char c = nextSymOffset(i, 1).charAt(0);
                // A backslash directly before the end of input is kept as a plain backslash, and
                // the end-of-input check below then fails.
                if (c == '\\' && (i + 1 < lengthOfRest())) {
                    i++;
                    char c2 = nextSymOffset(i, 1).charAt(0);
                    if (c2 == '"') cur = "\"";
                    else if (c2 == '\'') cur = "\'";
                    else if (c2 == 'r') cur = "\r";
                    else if (c2 == '\\') cur = "\\";
                    else if (c2 == 'n') cur = "\n";
                    else throw new ParseError("Incorrect char: the sign " + nextSymOffset(i, 1) + " at position " + (marker + i) + " should not follow sign \\");
                }
                text.append(cur);
                i++;
                if (i >= lengthOfRest()) throw new ParseError("Incorrect char: the end of the file is reached, but there is no sign '");
                if (!isNextSymOffset(i, '\'')) throw new ParseError("Incorrect char at position " + (marker + i));
                // Skips the opening quote, the content up to offset i and the closing quote.
                marker = marker + i + 1;
                curLexeme.setType(8);
                curLexeme.setValue(text.toString());
                return;
            }
            // Strings use the same escapes as chars; each pass appends one possibly escaped
            // character until the next one is a closing quote. "ab" ends with i = 3 and moves
            // marker by 4, while "" skips the loop and moves it by 2 with an empty value.
            if (isCurSym('"')) {
                int i = 1;
                if (i >= lengthOfRest()) throw new ParseError("Incorrect String: the end of the file is reached, but there is no sign \"");
                StringBuilder text = new StringBuilder("");
                if (!isNextSymOffset(i, '"')) {
                    boolean isEnd = false;
                    while (i < lengthOfRest() && !isEnd) {
                        String cur = nextSymOffset(i, 1);
                        char c = nextSymOffset(i, 1).charAt(0);
                        if (c == '\\' && (i + 1 < lengthOfRest())) {
                            i++;
                            char c2 = nextSymOffset(i, 1).charAt(0);
                            if (c2 == '"') cur = "\"";
                            else if (c2 == '\'') cur = "\'";
                            else if (c2 == 'r') cur = "\r";
                            else if (c2 == '\\') cur = "\\";
                            else if (c2 == 'n') cur = "\n";
                            else throw new ParseError("Incorrect String: the sign " + nextSymOffset(i, 1) + " at position " + (marker + i) + " should not follow sign \\");
                        }
                        text.append(cur);
                        i++;
                        // Reaching the end without a closing quote is an error, so a string is
                        // never left open.
                        if (i >= lengthOfRest()) throw new ParseError("Incorrect String: the end of the file is reached, but there is no sign \"");
                        if (isNextSymOffset(i, '"')) isEnd = true;
                    }
                }
                marker = marker + i + 1;
                curLexeme.setType(9);
                curLexeme.setValue(text.toString());
                return;
            }
            // Tested before names, so the four characters null become the null lexeme.
            if (lengthOfRest() > 3 && curSym(4).equals("null")) {
                marker = marker + 4;
                curLexeme.setType(10);
                curLexeme.setValue("null");
                return;
            }
            // Names run until one of the delimiters listed in readName, so dots stay inside the
            // name and a qualified class name forms one lexeme.
            if (Character.isJavaIdentifierStart(curSym(1).charAt(0))) {
                readName();
                return;
            }
            // A colon separates alias numbers from packages and introduces :name references and
            // indexed block access.
            if (isCurSym(':')) {
                marker++;
                curLexeme.setType(23);
                curLexeme.setValue(":");
                return;
            }
            // A run of [] pairs becomes one lexeme whose value is the pair count, e.g. [][] gives
            // 2; it is tested before [n] so that an empty pair is not read as a size.
            if (lengthOfRest() > 1 && curSym(2).equals("[]")) {
                int i = 2;
                int count = 1;
                while (i + 1 < lengthOfRest() && nextSymOffset(i, 2).equals("[]")) {
                    i = i + 2;
                    count++;
                }
                marker = marker + i;
                curLexeme.setType(28);
                curLexeme.setValue(String.valueOf(count));
                return;
            }
            // A bracketed size such as [10] yields the value 10; the characters between the
            // brackets are kept as text and only checked when readNewInstance parses them.
            if (lengthOfRest() > 2 && isCurSym('[')) {
                marker++;
                int i = 0;
                String num = "";
                while (i < lengthOfRest() && !isNextSymOffset(i, ']')) {
                    num = num + nextSymOffset(i, 1);
                    i++;
                }
                // Moves past the collected characters and the closing bracket; marker was already
                // advanced past the opening one.
                marker = marker + i + 1;
                curLexeme.setType(16);
                curLexeme.setValue(num);
                return;
            }
            // The remaining single characters mark class or field access (*), add (+), put (^),
            // static or named method calls (!) and enum constants (&).
            if (isCurSym('*')) {
                marker++;
                curLexeme.setType(12);
                curLexeme.setValue("*");
                return;
            }
            if (isCurSym('+')) {
                marker++;
                curLexeme.setType(25);
                curLexeme.setValue("+");
                return;
            }
            if (isCurSym('^')) {
                marker++;
                curLexeme.setType(26);
                curLexeme.setValue("^");
                return;
            }
            if (isCurSym('!')) {
                marker++;
                curLexeme.setType(27);
                curLexeme.setValue("!");
                return;
            }
            if (isCurSym('&')) {
                marker++;
                curLexeme.setType(11);
                curLexeme.setValue("&");
                return;
            }
            // Any other character, whitespace included, is rejected with its position.
            throw new ParseError("The lexeme beginning with \"" + curSym(1) + "\" at position " + marker + " doesn't exist");
       } else {
            // Null signals end of input to every caller, so the lexeme object is dropped rather
            // than reset.
            curLexeme = null;
            return;
        }
    }
    
    /**
     * Collects characters from marker up to one of : ( { , ) } = [ % or the end, so names may
     * contain dots, +, ^ and !; readProperty relies on this to see items.+ as a chain ending in an
     * add call. readAlias also uses it for the part after %n.
     */
    private void readName() {
        int i = 0;
        String name = "";
        while (i < lengthOfRest() && !isNextSymOffset(i, ':') && !isNextSymOffset(i, '(') &&
               !isNextSymOffset(i, '{') && !isNextSymOffset(i, ',') && !isNextSymOffset(i, ')') &&
               !isNextSymOffset(i, '}') && !isNextSymOffset(i, '=') && !isNextSymOffset(i, '[') &&
               !isNextSymOffset(i, '%')) {
            name = name + nextSymOffset(i, 1);
            i++;
        }
        marker = marker + i;
        curLexeme.setType(14);
        curLexeme.setValue(name);
    }
    
    /**
     * Reads an optional minus and digits, then a suffix: b byte, s short, l long, f float, d
     * double; a dot starts a fraction that must end in f or d, and no suffix gives an int. The
     * suffix is consumed but not stored, so 12b has value 12 and type 2.
     */
    private void readNumberLexeme() throws ParseError {
        String num = "";
        int i;
        if (isCurSym('-')) {
            i = 1;
            num = "-";
        } else i = 0;
        while (i < lengthOfRest() && Character.isDigit(nextSymOffset(i, 1).charAt(0))) {
            num = num + nextSymOffset(i, 1);
            i++;
        }
        marker = marker + i;
        // i is reused as an offset from the new marker for the fraction part.
        i = 0;
        if (marker < strIn.length()) {
            if (isCurSym('b')) {
                marker++;
                curLexeme.setType(2);
                curLexeme.setValue(num);
                return;
            }
            if (isCurSym('s')) {
                marker++;
                curLexeme.setType(3);
                curLexeme.setValue(num);
                return;
            }
            if (isCurSym('l')) {
                marker++;
                curLexeme.setType(5);
                curLexeme.setValue(num);
                return;
            }
            if (isCurSym('f')) {
                marker++;
                curLexeme.setType(6);
                curLexeme.setValue(num);
                return;
            }
            if (isCurSym('d')) {
                marker++;
                curLexeme.setType(7);
                curLexeme.setValue(num);
                return;
            }
            // After the dot, digits, E and minus signs are accepted, so -3.5E-2d builds -3. and
            // then 5E-2 and ends as a double with value -3.5E-2; the numeric text is only
            // validated later by the parse calls in readExpression.
            if (isCurSym('.')) {
                num = num + curSym(1);
                marker++;
                while (i < lengthOfRest() && (Character.isDigit(nextSymOffset(i, 1).charAt(0)) ||
                       nextSymOffset(i, 1).charAt(0) == 'E' || nextSymOffset(i, 1).charAt(0) == '-')) {
                    num = num + nextSymOffset(i, 1);
                    i++;
                }
                // A fraction that runs to the end of input leaves no room for its required f or d.
                if (i >= lengthOfRest()) throw new ParseError("Incorrect float or double: the end of the file is reached, but there is no sign f or d");
                marker = marker + i;
                if (isCurSym('f')) {
                    marker++;
                    curLexeme.setType(6);
                    curLexeme.setValue(num);
                    return;
                }
                if (isCurSym('d')) {
                    marker++;
                    curLexeme.setType(7);
                    curLexeme.setValue(num);
                    return;
                }
                throw new ParseError("Incorrect format of Float or Double at position " + marker);
            }
        }
        // Digits with no suffix, or at the end of input, are an int.
        curLexeme.setType(4);
        curLexeme.setValue(num);
        return;
    }
    
    /**
     * Parses a comma-separated expression list, stopping before a closing } or ) or at the end of
     * input; serves both the top level and argument lists. An optional leading % alias block and a
     * leading statement whose name starts with owner are handled before the first expression, the
     * latter against the current target, which at top level is the decoder.
     */
    private ArrayList<Object> readExpressions() throws ParseError {
        ArrayList<Object> result = new ArrayList<Object>();
        
        // Callers guarantee a current lexeme here: parse rejects empty input, and argList checks
        // for null before calling.
        if (curLexeme.getType() == 13) readAliasDefinitions();
        if (curLexeme != null && curLexeme.getType() == 14 && curLexeme.getValue().startsWith("owner")) readProperty();
        result.add(readExpression());
        // A closing brace or parenthesis is left as the current lexeme for the caller to check and
        // consume.
        while (curLexeme != null && curLexeme.getType() != 20 && curLexeme.getType() != 22) {
            // Error positions are computed as marker minus the value length, which is the lexeme's
            // start when its value equals its text.
            if (curLexeme.getType() != 18) throw new ParseError("The lexeme at position " + (marker - curLexeme.getValue().length()) + " must be comma rather than " + curLexeme.getValue());
            readCurLexeme();
            result.add(readExpression());
        }
        return result;
    }

    /**
     * Parses a %n:package,n:package% block and consumes the closing %, so the next lexeme is the
     * first expression. The number is only checked to be an int lexeme, so aliases receives the
     * packages in written order.
     */
    private void readAliasDefinitions() throws ParseError {
        readCurLexeme();
        readAliasDefinition();
        while (curLexeme != null && curLexeme.getType() != 13) {
            if (curLexeme.getType() != 18) throw new ParseError("The lexeme at position " + (marker - curLexeme.getValue().length()) + " must be comma rather than " + curLexeme.getValue());
            readCurLexeme();
            readAliasDefinition();
        }
        readCurLexeme();
    }
  
    /**
     * Each definition must be number, colon and name, in that order; the name text is stored as a
     * package prefix.
     */
    private void readAliasDefinition() throws ParseError {
        if (curLexeme == null) throw new ParseError("There is no number following sign %");
        if (curLexeme.getType() != 4) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be a number");
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no colon following number");
        if (curLexeme.getType() != 23) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be a colon");
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no package name following colon");
        if (curLexeme.getType() != 14) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be a package name");
        aliases.add(curLexeme.getValue());
        readCurLexeme();
    }

    /**
     * Dispatches on the current lexeme type. Literal branches convert the text, advance the
     * lookahead and return a boxed value, while the structured forms (#, @, *, &, !) delegate to
     * their readers; text that does not fit its type, such as 300b, becomes a ParseError.
     */
    private Object readExpression() throws ParseError {
        if (curLexeme.getType() == 15) return readNewInstance();
        if (curLexeme.getType() == 17) return readObjectRef();
        if (curLexeme.getType() == 1) {
            // Only <T is true; the lexer admits only <T and <F.
            boolean b = curLexeme.getValue().equals("<T");
            readCurLexeme();
            return b;
        }
        if (curLexeme.getType() == 2) {
            byte by;
            try {
                by = Byte.parseByte(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of byte " + curLexeme.getValue());
            }
            readCurLexeme();
            return by;
        }
        if (curLexeme.getType() == 3) {
            short sh;
            try {
                sh = Short.parseShort(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of short " + curLexeme.getValue());
            }
            readCurLexeme();
            return sh;
        }
        if (curLexeme.getType() == 4) {
            int i;
            try {
                i = Integer.parseInt(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of integer " + curLexeme.getValue());
            }
            readCurLexeme();
            return i;
        }
        if (curLexeme.getType() == 5) {
            long l;
            try {
                l = Long.parseLong(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of long " + curLexeme.getValue());
            }
            readCurLexeme();
            return l;
        }
        if (curLexeme.getType() == 6) {
            float f;
            try {
                f = Float.parseFloat(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of float " + curLexeme.getValue());
            }
            readCurLexeme();
            return f;
        }
        if (curLexeme.getType() == 7) {
            double d;
            try {
                d = Double.parseDouble(curLexeme.getValue());
            } catch (NumberFormatException e) {
                throw new ParseError("Incorrect format of double " + curLexeme.getValue());
            }
            readCurLexeme();
            return d;
        }
        if (curLexeme.getType() == 8) {
            // A char lexeme holds exactly one character after escape handling.
            char c = curLexeme.getValue().charAt(0);
            readCurLexeme();
            return c;
        }
        if (curLexeme.getType() == 9) {
            String s = curLexeme.getValue();
            readCurLexeme();
            return s;
        }
        // The null literal adds a null element to the enclosing list.
        if (curLexeme.getType() == 10) {
            readCurLexeme();
            return null;
        }
        if (curLexeme.getType() == 12) return readClassOrField();
        if (curLexeme.getType() == 11) return readEnum();
        if (curLexeme.getType() == 27) return readObjectReturnedByStaticMethod();
        throw new ParseError("The expression beginning with lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " does not exist");
    }
    
    /**
     * Parses !Class.method or !%n.Class.method, an optional :name, optional (args) and an optional
     * {…} block, then runs the static call through the value resolver. The text after the last dot
     * is the method name, e.g. !java.util.Collections.emptyList calls emptyList on
     * java.util.Collections.
     */
    private Object readObjectReturnedByStaticMethod() throws ParseError {    
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no static method name following sign !");
        if (curLexeme.getType() != 14 && curLexeme.getType() != 13) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the static method");
        String className;
        String methodName;
        // For an alias the full name comes from readAlias, which reads past the % directly from
        // the input.
        if (curLexeme.getType() == 13) {
            String fullName = readAlias();
            className = fullName.substring(0, fullName.lastIndexOf('.'));
            methodName = fullName.substring(fullName.lastIndexOf('.') + 1);
        } else {
            if (curLexeme.getValue().lastIndexOf('.') == -1) throw new ParseError("Incorrect name of the static method: " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
            className = curLexeme.getValue().substring(0, curLexeme.getValue().lastIndexOf('.'));
            methodName = curLexeme.getValue().substring(curLexeme.getValue().lastIndexOf('.') + 1);
        }
        // A leading or trailing dot leaves an empty class or method part, which is rejected here.
        if (methodName == null || className == null || methodName.equals("") || className.equals("")) throw new ParseError("Incorrect name of the static method: " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
        // Steps past the name lexeme, including the one readAlias leaves current.
        readCurLexeme();
        String defRef = readDefRef();
        MutableExpression e = new MutableExpression(nameConverter);
        ArrayList<Object> args = argList();
        // The class is resolved only after argList has parsed, and so evaluated, the arguments.
        e.setTarget(classForName(nameConverter.demapClassName(className)));
        e.setMethodName(methodName);
        if (args != null) {
            for (Object arg : args) e.addArg(arg);
        }
        // A following {…} block runs with this expression on expStack, so its statements target
        // the method's result.
        e = getExpressionWithStatements(e);
        if (defRef != null)
            environment.put(defRef, e);
        // getValue returns null if the call throws, after reporting the exception to the decoder's
        // listener.
        return getValue(e);
    }

    private Object readObjectRef() throws ParseError {
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no object reference name following sign @");
        if (curLexeme.getType() != 14) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the object reference");  
        Expression e = environment.get(curLexeme.getValue());
        readCurLexeme();
        return getValue(e);
    }
    
    /**
     * &Class.CONST or &%n.Class.CONST builds valueOf(Class, name) on the enum class, e.g.
     * &java.util.concurrent.TimeUnit.SECONDS passes the TimeUnit class and "SECONDS".
     */
    private Object readEnum() throws ParseError {
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no enum name following sign &");
        if (curLexeme.getType() != 14 && curLexeme.getType() != 13) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of enum");
        String className;
        String enumName;
        if (curLexeme.getType() == 13) {
            String fullName = readAlias();
            className = fullName.substring(0, fullName.lastIndexOf('.'));
            enumName = fullName.substring(fullName.lastIndexOf('.') + 1);
        } else {
            if (curLexeme.getValue().lastIndexOf('.') == -1) throw new ParseError("Incorrect name of enum: " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
            className = curLexeme.getValue().substring(0, curLexeme.getValue().lastIndexOf('.'));
            enumName = curLexeme.getValue().substring(curLexeme.getValue().lastIndexOf('.') + 1);
        }
        MutableExpression e = new MutableExpression(nameConverter);
        e.setTarget(classForName(nameConverter.demapClassName(className)));
        e.setMethodName("valueOf");
        e.addArg(classForName(nameConverter.demapClassName(className)));
        e.addArg(enumName);
        // Advances past the name lexeme, or past the alias name readAlias left current.
        readCurLexeme();
        return getValue(e);
    }
    
    /**
     * *Name.class yields a Class through Class.forName on the converted name; *Name.FIELD reads a
     * public field of the named class at once and stores it as the expression's value, e.g.
     * *java.lang.Integer.MAX_VALUE.
     */
    private Object readClassOrField() throws ParseError {
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no class or field name following sign *");
        if (curLexeme.getType() != 14 && curLexeme.getType() != 13) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of class or field");
        String fullName = curLexeme.getValue();
        if (curLexeme.getType() == 13) fullName = readAlias();
        else if (curLexeme.getValue().lastIndexOf('.') == -1) throw new ParseError("Incorrect name of class or field " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
        MutableExpression e = new MutableExpression(nameConverter);
        // The last dot-separated part decides: the literal word class selects a class lookup,
        // anything else a field.
        if (fullName.substring(fullName.lastIndexOf('.') + 1).equals("class")) {
            e.setTarget(Class.class);
            e.setMethodName("forName");
            // Class.forName receives the converted name as its only argument, without the loader
            // field.
            e.addArg(nameConverter.demapClassName(fullName.substring(0, fullName.lastIndexOf('.'))));
        } else {
            String className = fullName.substring(0, fullName.lastIndexOf('.'));
            String fieldName = fullName.substring(fullName.lastIndexOf('.') + 1);
            e.setTarget(classForName(nameConverter.demapClassName(className)));
            // The field value is read now with reflection and fixed on the expression, so getValue
            // returns it as is.
            e.setValue(getFieldValue(e.getTarget(), fieldName));
        }
        readCurLexeme();
        return getValue(e);
    }

    /**
     * Parses the comma-separated statements of a {…} block, stopping before } or ) for the caller
     * to check.
     */
    private void readStatements() throws ParseError {
        readStatement();
        while (curLexeme != null && curLexeme.getType() != 20 && curLexeme.getType() != 22) {
            if (curLexeme.getType() != 18) throw new ParseError("The lexeme at position " + (marker - curLexeme.getValue().length()) + " must be comma rather than " + curLexeme.getValue());
            readCurLexeme();
            readStatement();
        }
    }

    /**
     * A name starts a property access, an integer an indexed access, and +, ^ or ! a method call;
     * each statement targets the value at the top of expStack.
     */
    private void readStatement() throws ParseError {
        if (curLexeme.getType() == 14) {
            readProperty();
            return;
        }
        if (curLexeme.getType() == 4) {
            readIndexedGetterOrSetter();
            return;
        }
        if (curLexeme.getType() == 25 || curLexeme.getType() == 26 || curLexeme.getType() == 27) {
            readMethod();
            return;
        }
        throw new ParseError("The statement beginning with lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " does not exist");
    }
    
    /**
     * Maps + to add and ^ to put; a ! lexeme whose value is longer than one character comes from a
     * !name chain segment in readProperty and already carries the name, otherwise the next lexeme
     * must be the name. An optional :name, (args) and block follow, and the call runs on the
     * current target with its result kept only if named.
     */
    private void readMethod() throws ParseError {
        String methodName;
        if (curLexeme.getType() == 25) methodName = "add";
        else if (curLexeme.getType() == 26) methodName = "put";
        else if (curLexeme.getType() == 27 && curLexeme.getValue().length() > 1) {
            String lexemeValue = curLexeme.getValue();
            methodName = lexemeValue.substring(1, lexemeValue.length());
        } else {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("There is no method name at the end of the file");
            if (curLexeme.getType() != 14) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the method");
            methodName = curLexeme.getValue();
        }
        // Advances past the operator or name lexeme; methodName already holds a copy of the text,
        // since the lexeme object is overwritten.
        readCurLexeme();
        String defRef = readDefRef();
        MutableExpression e = new MutableExpression(nameConverter);
        ArrayList<Object> args = argList();
        // The target is the value of the enclosing expression on the stack, or the decoder at the
        // outermost level.
        e.setTarget(eval());
        e.setMethodName(methodName);
        if (args != null) {
            for (Object arg : args) e.addArg(arg);
        }
        e = getExpressionWithStatements(e);
        if (defRef != null)
            environment.put(defRef, e);
        getValue(e);
    }
    
    /**
     * Handles name, name=expr and name{…} with an optional :ref, plus dotted chains. For a.b.c=1,
     * expressions for property a of the current target and property b of a's value are pushed, c
     * is set on b's value, and the pushed expressions are then popped and evaluated in reverse. A
     * last segment of +, ^ or !name turns the statement into a method call on the chain's final
     * value.
     */
    private void readProperty() throws ParseError {
        Expression d;
        String propName = curLexeme.getValue(), properties[] = null;
        if (curLexeme.getValue().indexOf('.') != -1) {
            properties = curLexeme.getValue().split("\\.");
            // split drops trailing empty strings, so a name such as a. yields one part and is
            // rejected.
            if (properties.length == 1) throw new ParseError("Incorrect lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
            for (int i = 0; i < properties.length - 1; i++) {
                MutableExpression e = new MutableExpression(nameConverter);
                e.setProperty(properties[i]);
                // Each target is evaluated before its expression is pushed, so every link targets
                // the value of the previous link.
                e.setTarget(eval());
                expStack.add(e);
            }
            char c = properties[properties.length - 1].charAt(0);
            if (c == '+') curLexeme.setType(25);
            else if (c == '^') curLexeme.setType(26);
            else if (c == '!') {
                curLexeme.setType(27);
                curLexeme.setValue(properties[properties.length - 1]);
            }
            if (c == '+' || c == '^' || c == '!') {
                // + and ^ must stand alone as the last segment, while ! may carry a method name.
                if ((c == '+' || c == '^') && properties[properties.length - 1].length() > 1) throw new ParseError("Incorrect lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()));
                readMethod();
                // The chain pushed above is unwound here because readMethod returns directly to
                // this point.
                for (int i = 0; i < properties.length - 1; i++) {
                    d = (Expression) pop(expStack);
                    getValue(d);
                }
                return;
            }
            propName = properties[properties.length - 1];
        }
        // Steps past the name lexeme; propName keeps a copy of its text.
        readCurLexeme();
        String defRef = readDefRef();
        MutableExpression e = new MutableExpression(nameConverter);
        e.setProperty(propName);
        e.setTarget(eval());
        // With = the parsed value becomes the expression's single argument; otherwise an optional
        // {…} block runs with this property expression supplying the target.
        if (curLexeme != null && curLexeme.getType() == 24) {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("At the end of the file there must be an expression following sign =");
            e.addArg(readExpression());
        } else e = getExpressionWithStatements(e);
        if (defRef != null) {
            environment.put(defRef, e);
        }
        getValue(e);
        // Pops as many expressions as the chain pushed, evaluating each from the innermost
        // outward.
        if (properties != null) {
            for (int i = 0; i < properties.length - 1; i++) {
                d = (Expression) pop(expStack);
                getValue(d);
            }
        }
    }
    
    /**
     * Handles n=expr and n:… on the current target: the integer is both the expression's property
     * and its first argument, and = adds the value as a second argument.
     */
    private void readIndexedGetterOrSetter() throws ParseError {
        int index;
        try {
            index = Integer.parseInt(curLexeme.getValue());
        } catch (NumberFormatException e) {
            throw new ParseError("Incorrect format of integer " + curLexeme.getValue());
        }  
        readCurLexeme();
        MutableExpression e = new MutableExpression(nameConverter);
        e.setProperty(index);
        e.setTarget(eval());
        e.addArg(index);
        if (curLexeme.getType() == 24) {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("At the end of the file there must be an expression following sign =");
            e.addArg(readExpression());
            getValue(e);
            return;
        }
        // After this colon is consumed, readDefRef looks for its own :name, then an optional block
        // runs against the indexed expression.
        if (curLexeme.getType() == 23) {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("At the end of the file there must be an object reference following sign :");
            String defRef = readDefRef();
            e = getExpressionWithStatements(e);
            if (defRef != null) {
                environment.put(defRef, e);
            }
            getValue(e);
            return;
        }
        // Any other lexeme after the index is rejected.
        throw new ParseError("The lexeme at position " + (marker - curLexeme.getValue().length()) + " must be = or : rather than " + curLexeme.getValue());
    }
    
    /**
     * Parses #Class(args), #Class:ref{…} and #Type[n] forms, creating an object or an array. An
     * array becomes a new call on Array.class with the component class and length, e.g.
     * #java.lang.String[4] gives String.class and 4; constructor arguments are only parsed for
     * non-array forms.
     */
    private Object readNewInstance() throws ParseError {
        readCurLexeme();
        if (curLexeme == null) throw new ParseError("There is no object or array name following sign #");
        if (curLexeme.getType() != 14 && curLexeme.getType() != 13) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the object class");
        String className = curLexeme.getValue();
        // readAlias returns the full name and leaves its name lexeme current, so the next call
        // reads past the name in either case.
        if (curLexeme.getType() == 13) className = readAlias();
        String arrayDimension = null;
        readCurLexeme();
        if (curLexeme != null && curLexeme.getType() == 16) {
            arrayDimension = curLexeme.getValue();
            readCurLexeme();
        }
        String defRef = readDefRef();
        MutableExpression e = new MutableExpression(nameConverter);
        e.setMethodName("new");
        if (arrayDimension != null) {
            if (curLexeme != null && curLexeme.getType() == 28) {
                int dim = Integer.parseInt(curLexeme.getValue());
                readCurLexeme();
                className = processMultidimensionalArrayType(className, dim);
            }
            e.setTarget(Array.class);
            e.addArg(classForName(nameConverter.demapClassName(className)));
            try {
                // The size text from the [n] lexeme is parsed here, so a non-numeric size fails at
                // this point.
                e.addArg(Integer.parseInt(arrayDimension));
            } catch (NumberFormatException ex) {
                throw new ParseError("Incorrect format of integer dimension " + arrayDimension);
            }
        } else {
            e.setTarget(classForName(nameConverter.demapClassName(className)));
            ArrayList<Object> args = argList();
            if (args != null) {
                for (Object arg : args) e.addArg(arg);
            }
        }
        e = getExpressionWithStatements(e);
        if (defRef != null)
            environment.put(defRef, e);
        return getValue(e);
    }
    
    /**
     * Called with % as the current lexeme and marker just after it; reads n. straight from the
     * input, looks up alias n and reads the name that follows. %0.ArrayList with java.util as
     * alias 0 gives java.util.ArrayList, and the name lexeme stays current for the caller to
     * advance past.
     */
    private String readAlias() throws ParseError {
        String packageName;
        String str = readIntAndDot();
        try {
            int number = Integer.parseInt(str);
            // Only digits are collected, so the number is never negative; an empty digit run fails
            // parseInt and becomes a ParseError.
            if (number >= aliases.size()) throw new ParseError("Alias definition with number " + number + " does not exist");
            packageName = aliases.get(number);
        } catch (NumberFormatException e) {
            throw new ParseError("Incorrect format of integer " + str);
        }
        readName();
        if (curLexeme == null) throw new ParseError("There is no object or array name following number");
        if (curLexeme.getType() != 14) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the object class");
        return packageName + "." + curLexeme.getValue();
    }
    
    /**
     * Collects digits from marker and requires a dot right after them, consuming both; a name must
     * follow.
     */
    private String readIntAndDot() throws ParseError {
        int i = 0;
        String num = "";
        while (i < lengthOfRest() && Character.isDigit(nextSymOffset(i, 1).charAt(0))) {
            num = num + nextSymOffset(i, 1);
            i++;
        }
        if (i >= lengthOfRest()) throw new ParseError("Incorrect format of alias: the end of the file is reached, but there is no sign . or number");
        marker = marker + i;
        if (isCurSym('.')) {
            marker++;
            if (lengthOfRest() == 0) throw new ParseError("Incorrect format of alias: the end of the file is reached, but there is no object name");
            return num;
        } else throw new ParseError("The sign " + curSym(1) + " at position " + marker + " must be a dot");
    }
    
    private String processMultidimensionalArrayType(String className, int dim) {
        String name = "";
        for (int i = 0; i < dim; i++) name = name + "[";
        if (className.equals("boolean")) name = name + "Z";
        else if (className.equals("byte")) name = name + "B";
        else if (className.equals("char")) name = name + "C";
        else if (className.equals("double")) name = name + "D";
        else if (className.equals("float")) name = name + "F";
        else if (className.equals("int")) name = name + "I";
        else if (className.equals("long")) name = name + "J";
        else if (className.equals("short")) name = name + "S";
        else name = name + "L" + className + ";";
        return name;
    }
    
    /**
     * Reads an optional :name after a head and returns the name, consuming it, or returns null
     * when no colon follows.
     */
    private String readDefRef() throws ParseError {
        String defRef = null;
        if (curLexeme != null && curLexeme.getType() == 23) {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("There is no object reference name following sign :");
            if (curLexeme.getType() != 14) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be the name of the reference to an object");
            defRef = curLexeme.getValue();
            readCurLexeme();
        }
        return defRef;
    }
    
    /**
     * Parses an optional parenthesized argument list and returns null when no ( follows, which
     * callers treat as no arguments. At least one expression is needed between the parentheses,
     * since readExpression has no case for ).
     */
    private ArrayList<Object> argList() throws ParseError {
        ArrayList<Object> args = null;
        if (curLexeme != null && curLexeme.getType() == 21) {
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("There are no expressions following sign (");
            args = readExpressions();
            if (curLexeme == null) throw new ParseError("The last lexeme must be )");
            if (curLexeme.getType() != 22) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be )");
            readCurLexeme();
        }
        return args;
    }

    /**
     * When a { follows, pushes e so that eval gives the block's statements e's value as their
     * target, parses the statements, requires } and pops e back; without a block e is returned
     * unchanged. The push and pop must stay paired, or later statements would target the wrong
     * object.
     */
    private MutableExpression getExpressionWithStatements(MutableExpression e) throws ParseError {
        MutableExpression d = e;
        if (curLexeme != null && curLexeme.getType() == 19) {
            expStack.add(d);
            readCurLexeme();
            if (curLexeme == null) throw new ParseError("There are no statements following sign {");
            readStatements();
            if (curLexeme == null) throw new ParseError("The last lexeme must be }");
            if (curLexeme.getType() != 20) throw new ParseError("The lexeme " + curLexeme.getValue() + " at position " + (marker - curLexeme.getValue().length()) + " must be }");
            readCurLexeme();
            d = (MutableExpression) pop(expStack);
        }
        return d;
    }

    
    /**
     * Returns the top-level results one at a time in their textual order, or null if parse has not
     * produced a list.
     */
    public Object getObject() {
        if (objects == null) return null;
        return objects.get(itemsRead++);
    }
    
    /**
     * All evaluation goes through the decoder's value resolver; an exception is reported to the
     * decoder's listener and null is returned, so parsing continues past failing calls.
     */
    private Object getValue(Expression exp) {
        try
        {
            return decoder.getValueResolver().getValue(exp);
        }
        catch (Exception e) {
            decoder.getExceptionListener().exceptionThrown(e);
            return null;
        }        
    }
    
    /**
     * Removes and returns the last element; callers pop only what they pushed, so the list is
     * non-empty here.
     */
    private Object pop(ArrayList<MutableExpression> list) {
        int last = list.size()-1;
        Object result = list.get(last);
        list.remove(last);
        return result;
    }
    
    /**
     * Returns the current statement target: the value of the innermost open expression, or the
     * decoder itself at the outermost level.
     */
    private Object eval() {
        if (expStack.isEmpty()) return decoder;
        return getValue(expStack.get(expStack.size()-1));
    }
    
    /**
     * When target is a Class object the field is looked up on that class, which suits static
     * fields; otherwise it is looked up on the target's own class. getField finds only public
     * fields, and failures are reported and yield null.
     */
    private Object getFieldValue(Object target, String fieldName) {
        try {
            Class<? extends Object> type = target.getClass();
            if (type == Class.class) {
                type = (Class<?>)target;
            }
            Field f = type.getField(fieldName);
            return f.get(target);
        } catch (Exception e) {
            decoder.getExceptionListener().exceptionThrown(e);
            return null;
        }
    }

    /**
     * Resolves through the decoder's class resolver with the optional loader; an unknown class is
     * reported and yields null instead of a ParseError.
     */
    private Object classForName(String name) {
        try {
            return decoder.getClassResolver().classForName(name, loader);
        } catch (ClassNotFoundException e) {
            decoder.getExceptionListener().exceptionThrown(e);
            return null;
        }
    }

    public NameConverter getNameConverter() {
        return nameConverter;
    }

    /**
     * Affects only expressions created and names converted after the call, so it must be set
     * before parse to apply to the whole input.
     */
    public void setNameConverter(NameConverter nameConverter) {
        this.nameConverter = nameConverter;
    }
}
