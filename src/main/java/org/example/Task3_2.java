/*
 * Reads five input letters, a disjunctive formula and a user id from the command line, then prints
 * a run of numbered tables for that formula: a table of intermediate G groupings, NOT, AND and OR
 * gate tables, and a table of signal levels on five random input sets. A formula is a string of
 * literals, each an optional '/' for negation before a letter other than lowercase v, with terms
 * separated by 'v'. The print methods share working state through static fields, so main calls
 * printGFun, printTruthTable and printTable once each, in that order. numberOfTable carries the
 * table numbering across all three calls.
 */
package org.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.example.dependency.GTable;
import org.example.dependency.Table;

public class Task3_2 {

    public static List<String> letters = new ArrayList<>();

    /**
     * Input letters in command-line order. A letter's index here is the bit position logicAnd
     * reads from a five-bit input string, so the first letter maps to the most significant bit.
     */
    public static List<String> fiveAllowedLetters = new ArrayList<>();

    /**
     * Column names for the gate tables. headerOfTruthTable takes input names from the start of
     * this list, and the NOT table uses its second entry as the output name.
     */
    public static List<String> alphabet = List.of("a", "b", "c", "d", "e",
                                                     "g", "h", "k", "l", "m",
                                                         "n", "o", "p");

    public static List<String> lettersAl = new ArrayList<>();

    /**
     * Rows of the signal-level table built by printTable: one header row followed by five data
     * rows.
     */
    public static List<List<String>> table = new LinkedList<>();

    /**
     * One list per input set, holding the AND column outputs in the same order as printTable's
     * column list.
     */
    public static List<List<String>> andLetters = new ArrayList<>();

    /**
     * One list per input set with the OR output of each G entry. It is filled only when the
     * formula has more than two terms.
     */
    public static List<List<String>> orLetters = new ArrayList<>();

    /**
     * One single-element list per input set, holding that set's f0.
     */
    public static List<List<String>> outF = new ArrayList<>();

    /**
     * Maps G names to their ' v '-joined terms. Insertion order matters because
     * deleteLastElementInMap and the even-case f0 read entries by position.
     */
    public static Map<String, String> tableOfG =  new LinkedHashMap<>();

    /**
     * Number of the next table to print, incremented after each table. A run numbers the G table
     * 1, the NOT, AND and OR tables 2 to 4, and the signal table 5.
     */
    public static int numberOfTable = 1;

    private static String userId;

    public static void main(String[] args) {
        // Expects at least seven arguments: five letters, then the formula, then the user id.
        var list = List.of(args[0], args[1], args[2], args[3], args[4]);
        list.forEach(Task3_2::addAllowedLetters);
        String text = args[5];
        userId = args[6];
        // The character class matches any ASCII letter except lowercase v, which is reserved as
        // the term separator. An optional leading slash marks negation.
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // For '/b', split gives ["", "b"], so index 1 holds the bare letter.
            String checkLetter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();

            // This check runs before the try block, so an unknown letter ends main with the
            // exception instead of a printed message.
            if (!fiveAllowedLetters.contains(checkLetter)) {
                throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", text, checkLetter));
            }

            letters.add(matcher.group());
        }
        // The order matters: printGFun clears tableOfG after printing and printTable rebuilds it.
        // Any RuntimeException from these steps is reduced to its printed message.
        try {
            printGFun(text);
            printTruthTable(text);
            printTable(text);
        }catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }

    public static void printGFun(String fun) {
        // Terms are split on 'v' and trimmed, so 'ab v /c' gives ["ab", "/c"].
        String[] partsOfFun = Arrays.stream(fun.split("v"))
                .map(String::trim)
                .toArray(String[]::new);

        if (partsOfFun.length > 2) {
            combineFunctions(Arrays.stream(partsOfFun).toList());
        }

        // The G table is printed even when empty, for one or two terms, so the numbers of the
        // later tables stay fixed.
        new GTable(userId, numberOfTable);
        GTable.printTableOfG(tableOfG);
        numberOfTable++;
        // Cleared because printTable calls combineFunctions again, which skips groups already
        // present and would then delete real entries.
        tableOfG.clear();
    }

    public static void printTruthTable(String fun) {
        // Only one NOT table is built, so any slash gives a one-input table. Without a slash it
        // shrinks to a lone output column.
        int countOfNot = fun.contains("/") ? 1 : 0;

        // The two-input AND table is used when some term, with slashes and spaces removed, is longer
        // than one character; otherwise the count is 0.
        int countOfAnd = Arrays.stream(fun.split("v"))
                    .map(part -> part.replace("/", "").trim())
                    .anyMatch(part -> part.length() > 1) ? 2 : 0;

        int countOfOr = fun.split("v").length > 1 ? 2 : 0;

        List<List<String>> notGateFun = new LinkedList<>();

        // With countOfNot 1 the header is [a, b]; with 0 it is just [b].
        notGateFun.add(headerOfTruthTable(countOfNot, alphabet.get(1)));

        // A 0 is placed on the diagonal. For one input this yields rows [0, 1] and [1, 0], so
        // output b is input a inverted.
        for (int i = 0; i <= countOfNot; i++) {
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j <= countOfNot; j++) {
                if (j == i) {
                    tempList.add("0");
                } else {
                    tempList.add("1");
                }
            }

            notGateFun.add(tempList);
        }

        new Table(userId, numberOfTable);
        String tableTitle = String.format("Таблиця (3.2.%s) істинності НЕ(NOT)", numberOfTable);
        Table.printTable(notGateFun, tableTitle);
        numberOfTable++;

        List<List<String>> andGateFun = new LinkedList<>();

        andGateFun.add(headerOfTruthTable(countOfAnd, "f(0)"));

        for (int i = 0; i <= countOfAnd; i++) {
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j <= countOfAnd; j++) {
                // With countOfAnd 2 the rows are [0, x, 0], [x, 0, 0] and [1, 1, 1]: a 0 on either
                // input forces output 0, and only all ones give 1. With 0 the single row is [1].
                if ((i == j) && (j != countOfAnd) || (j == countOfAnd) && (i != countOfAnd)) {
                    tempList.add("0");
                } else if (i == countOfAnd) {
                    tempList.add("1");
                } else {
                    tempList.add("x");
                }
            }

            andGateFun.add(tempList);
        }

        tableTitle = String.format("Таблиця (3.2.%s) сингулярності %sI(AND%s)", numberOfTable, countOfAnd, countOfAnd);
        new Table(userId, numberOfTable);
        Table.printTable(andGateFun, tableTitle);
        numberOfTable++;

        List<List<String>> orGateFun = new LinkedList<>();

        orGateFun.add(headerOfTruthTable(countOfOr, "f(0)"));

        for (int i = 0; i <= countOfOr; i++) {
            List<String> tempList = new LinkedList<>();
            for (int j = 0; j <= countOfOr; j++) {
                // With countOfOr 2 the rows are [0, 0, 0], [1, x, 1] and [x, 1, 1]: all zeros give
                // 0, and a 1 on either input gives 1. With 0 the single row is [0].
                if (i == 0) {
                    tempList.add("0");
                } else if ((j == i - 1) || (j == countOfOr)) {
                    tempList.add("1");
                } else {
                    tempList.add("x");
                }
            }

            orGateFun.add(tempList);
        }

        tableTitle = String.format("Таблиця (3.2.%s) сингулярності %sАБО(OR%s)", numberOfTable, countOfOr, countOfOr);
        new Table(userId, numberOfTable);
        Table.printTable(orGateFun, tableTitle);
        numberOfTable++;
    }

    public static void printTable(String fun) {
        Random random = new Random();

        String[] partsOfFun = Arrays.stream(fun.split("v"))
                .map(String::trim)
                .toArray(String[]::new);

        boolean evenFun = partsOfFun.length % 2 == 0;

        ArrayList<String> list = new ArrayList<>();

        // A bound of 27 keeps the five consecutive numbers within 0 to 30, so each fits in the
        // five bits decimalToBinary pads to.
        int startNumber = random.nextInt(27);

        List<Integer> randomNumbers = List.of(startNumber,
                                                      startNumber + 1,
                                                      startNumber + 2,
                                                      startNumber + 3,
                                                      startNumber + 4);

        for (String part : partsOfFun) {
            // Skips terms that are empty or only slashes, such as the empty piece that a leading
            // 'v' leaves.
            if (!part.replace("/", "").isEmpty()) {
                ArrayList<String> listOfPart = new ArrayList<>();

                Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
                Matcher matcher = pattern.matcher(part);
                while (matcher.find()) {
                    listOfPart.add(matcher.group());
                }

                // Adjacent literals are paired into two-input AND columns. Tokens [a, /b, c] give
                // 'a/b', and the odd last token is left unpaired.
                for (int i = 0; i < listOfPart.size(); i += 2) {
                    if (i + 1 < listOfPart.size()) {
                        String combinedElement = listOfPart.get(i) + listOfPart.get(i + 1);
                        list.add(combinedElement);
                    }
                }

                // Terms of one literal or of more than two also get a column for the whole
                // conjunction, so [a, /b, c] adds 'a/bc' and [a] adds 'a'. A two-literal term is
                // already covered by its pair.
                if (listOfPart.size() > 2 || listOfPart.size() == 1) {
                    StringBuilder sb = new StringBuilder();
                    for (String o : listOfPart) {
                        sb.append(o);
                    }
                    list.add(sb.toString());
                }
            }
        }

        // Rebuilds the G entries that printGFun cleared. Both the row loop and the header read
        // them.
        if (partsOfFun.length > 2) {
            combineFunctions(Arrays.stream(partsOfFun).toList());
        }

        // Each pass evaluates one random input set and appends to the static lists. Those lists
        // are later read back by index 0 to 4, so they must start empty.
        for (int i = 0; i < 5; i++) {
            List<String> andGateLetters = new ArrayList<>();
            List<String> orGateLetters = new ArrayList<>();
            for (String s : list) {
                String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                andGateLetters.add(andGateOut);
            }

            if (partsOfFun.length > 2) {
                for (Map.Entry<String, String> entry : tableOfG.entrySet()) {
                    List<String> andGateLetters2 = new ArrayList<>();
                    String value = entry.getValue();
                    // A G value such as 'a v b' is split back into its terms. Each term is
                    // evaluated as an AND, and the results are ORed into that G's output.
                    String[] partsOfG = Arrays.stream(value.split("v"))
                            .map(String::trim)
                            .toArray(String[]::new);

                    for (String s : partsOfG) {
                        String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                        andGateLetters2.add(andGateOut);
                    }

                    orGateLetters.add(logicOr(andGateLetters2));
                }

                orLetters.add(orGateLetters);
            }

            andLetters.add(andGateLetters);
        }

        // With an even term count above two, f0 is the OR of the last two columns of the row. With
        // four terms these are G1 = a v b and G2 = c v d.
        if (evenFun && partsOfFun.length > 2) {
            for (List<String> part : orLetters) {
                String first = part.get(part.size() - 1);
                String second = part.get(part.size() - 2);

                // Reading from the end matters with six terms: the entries are G1 to G4, and f0 is
                // G4 (a v b v c v d) ORed with G3 (e v f).
                outF.add(List.of((first.equals("1") || second.equals("1")) ? "1" : "0"));
            }
        } else {
            // With an odd term count above two, f0 ORs the last term with the last G. For three
            // terms that is c with G1 = a v b; for five it is e with G3. One or two terms are
            // evaluated directly.
            String lastElInFun = partsOfFun[partsOfFun.length - 1];

            if (partsOfFun.length > 2) {
                for (int i = 0; i < 5; i++) {
                    List<String> elG = orLetters.get(i);
                    String lastElInG = elG.get(elG.size() - 1);

                    String andGateOut = logicAnd(lastElInFun, decimalToBinary(randomNumbers.get(i)));

                    outF.add(List.of((andGateOut.equals("1") || lastElInG.equals("1")) ? "1" : "0"));
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    List<String> andGateLetters = new ArrayList<>();
                    for (String s : partsOfFun) {
                        String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                        andGateLetters.add(andGateOut);
                    }

                    outF.add(List.of(logicOr(andGateLetters)));
                }
            }
        }

        // Builds six rows. i == 0 makes the header, and i from 1 to 5 makes the data row for
        // randomNumbers.get(i - 1).
        for (int i = 0; i < 6; i++) {
            List<String> part = new ArrayList<>();
            if (i == 0) {
                part.add("№");
                part.add(String.join("", fiveAllowedLetters));
                // Header of the inverted-inputs column, for example '/a/b/c/d/e' for letters a to
                // e.
                part.add("/" + String.join("/", fiveAllowedLetters));
                for (String funPart : list) {
                    // These names match the AND strings in list, so the values in andLetters line
                    // up under them.
                    part.add(funPart.replace(" ", ""));
                }

                for (Map.Entry<String, String> entry : tableOfG.entrySet()) {
                    part.add(entry.getKey());
                }

                part.add("f0");
                table.add(part);
            } else {
                List<String> partTwo = new ArrayList<>();

                partTwo.add(String.valueOf(randomNumbers.get(i - 1)));

                String binaryNumber = decimalToBinary(randomNumbers.get(i - 1));

                partTwo.add(binaryNumber);
                // Inverted inputs: 10110 gives 01001.
                partTwo.add(logicNot(binaryNumber));
                partTwo.addAll(andLetters.get(i - 1));

                // G columns appear only for more than two terms. This matches the header, since
                // tableOfG is empty otherwise.
                if (partsOfFun.length > 2) {
                    partTwo.addAll(orLetters.get(i - 1));
                }

                partTwo.addAll(outF.get(i - 1));

                table.add(partTwo);
            }
        }
        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах (таблиця 3.2.%s)", numberOfTable);
        new Table(userId, numberOfTable);
        Table.printTable(table, tableTitle);
        numberOfTable++;
    }

    // Groups the disjunction terms into intermediate G functions of growing size
    public static void combineFunctions(List<String> input) {
        List<String> combinedFunctions = new ArrayList<>(input);
        int index = 1;
        // The block size doubles each pass while half of it is below the term count, so the final
        // pass groups all terms into one entry. For [a, b, c, d] this gives G1 = a v b, G2 = c v
        // d, then G3 = a v b v c v d.
        for (int step = 2; step / 2 < input.size(); step *= 2) {
            for (int i = 0; i < combinedFunctions.size(); i += step) {
                int end = Math.min(i + step, combinedFunctions.size());
                List<String> subList = combinedFunctions.subList(i, end);
                if (subList.size() > 1) {
                    // Blocks already recorded under any G value are skipped. With six terms, for
                    // example, 'e v f' from the size-4 pass does not get a second key. index
                    // advances only when an entry is added.
                    boolean isHere = false;
                    for (Map.Entry<String, String> entry : tableOfG.entrySet()) {
                        if(entry.getValue().equals(String.join(" v ", subList))) {
                            isHere = true;
                        }
                    }
                    if (!isHere) {
                        String combinedElement = String.join(" v ", subList);
                        tableOfG.put("G" + index, combinedElement);
                        index++;
                    }
                } else if (step / 2 == input.size() && subList.size() == 1) {
                    tableOfG.put("G" + index, subList.get(0));
                    index++;
                }
            }
        }

        // Removes the whole-formula entry from the final pass, since f0 is computed as that OR.
        deleteLastElementInMap();
    }

    /**
     * Left-pads to five bits, so 5 becomes 00101. The inputs here are at most 30, so the result
     * stays five characters long.
     */
    private static String decimalToBinary(int decimal) {
        String binary = Integer.toBinaryString(decimal);
        while (binary.length() < 5) {
            binary = "0" + binary;
        }
        return binary;
    }

    private static String logicNot(String number) {
        StringBuilder sb = new StringBuilder();
        // Any character other than '0' becomes '0'.
        for (char c : number.toCharArray()) {
            if (c == '0') {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }

        return sb.toString();
    }

    private static String logicNot(char number) {
        return number == '0' ? "1" : "0";
    }

    // Evaluates a conjunction of (possibly negated) letters on the given input bits
    private static String logicAnd(String fun, String number) {
        // Starts empty so the first literal's bit is taken as it is. A term with no literals
        // returns the empty string.
        String currBit = "";

        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while (matcher.find()) {
            boolean isNot = matcher.group().contains("/");
            String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();

            // The letter's position among the five input letters picks its bit. With letters a to
            // e and number 10110, a reads 1 and b reads 0. main's check keeps formula letters from
            // giving index -1.
            int indexOfLetter = fiveAllowedLetters.indexOf(letter);

            String digit = isNot ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));

            // Running AND on the numeric values of '0' and '1'. For 'a/b' on 10110, a gives 1 and
            // /b gives 1, so the result is '1'.
            currBit = currBit.isEmpty() ? digit : String.valueOf((currBit.charAt(0) - '0') & (digit.charAt(0) - '0'));
        }


        return currBit;
    }

    // Drops the last G entry, which covers the whole function
    private static void deleteLastElementInMap() {
        // Walks the entries in insertion order and removes the one at the last position. On an
        // empty map, size is -1 and nothing is removed.
        int size = tableOfG.size() - 1;
        int index = 0;
        for (Map.Entry<String, String> entry : tableOfG.entrySet()) {
            if (size == index) {
                tableOfG.remove(entry.getKey());
            }

            index++;
        }
    }

    private static String logicOr(List<String> listPartOfAndGate) {
        String currBit = "";
        for (int i = 0; i < listPartOfAndGate.size(); i++) {
            // Folds OR over the first character of each entry. An empty list yields the empty
            // string.
            currBit = currBit.isEmpty() ? listPartOfAndGate.get(i) : String.valueOf((currBit.charAt(0) - '0') | (listPartOfAndGate.get(i).charAt(0) - '0'));
        }

        return currBit;
    }

    private static void addAllowedLetters(String letter) {
        // Called once per letter argument in argument order, which fixes the bit position logicAnd
        // uses for that letter.
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }

    private static List<String> headerOfTruthTable(int length, String outSymbol) {
        List<String> header = new ArrayList<>();
        // Names the first length columns from alphabet and the last column with outSymbol. Length
        // 2 with 'f(0)' gives [a, b, f(0)]; length 0 gives only the output name.
        for (int i = 0; i <= length; i++) {
            if (i == length) {
                header.add(outSymbol);
            } else {
                header.add(alphabet.get(i));
            }
        }

        return header;
    }
}
