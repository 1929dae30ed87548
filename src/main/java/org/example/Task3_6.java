/*
 * Reads five variable letters, a formula of parenthesised OR clauses, and an id from the command
 * line. It then prints up to three numbered tables through the Table and GTable helpers: G
 * elements grouping the clauses, a fixed singularity table, and gate signal levels for five
 * consecutive random inputs. main validates letters before anything runs. printTable builds the
 * gate expression list, rebuilds the G map with combineFunctions, and evaluates every gate per
 * input with logicOr, logicAnd and logicNot before createTable assembles rows. The static lists
 * and map are shared state filled once per run, and numberOfTable advances after each printed
 * table.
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
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.example.dependency.GTable;
import org.example.dependency.Table;

public class Task3_6 {
    /**
     * Letters in argument order; a letter's index here selects its character in a five-digit input
     * string, so the first letter reads the most significant bit.
     */
    public static List<String> fiveAllowedLetters = new ArrayList<>();
    public static List<String> alphabet = List.of("a", "b", "c", "d", "e", "g", "h", "k", "l", "m",
            "n", "o", "p");
    /**
     * Holds each letter followed by its slash-negated form, filled alongside fiveAllowedLetters.
     */
    public static List<String> lettersAl = new ArrayList<>();
    public static List<List<String>> table = new LinkedList<>();
    /**
     * One row per input number with the output of every entry of the gate expression list, in that
     * list's order.
     */
    public static List<List<String>> orLetters = new ArrayList<>();
    /**
     * One row per input number with the value of every G entry in map order; stays empty when
     * there are two or fewer clauses.
     */
    public static List<List<String>> andLetters = new ArrayList<>();
    /**
     * One single-cell row per input number holding the final function value.
     */
    public static List<List<String>> outF = new ArrayList<>();
    /**
     * G name to expression in insertion order; order matters because the final output picks
     * entries by their position from the end.
     */
    public static Map<String, String> tableOfG = new LinkedHashMap<>();
    public static int numberOfTable = 0;
    private static String userId;
    private static final int TABLE_ROWS = 6;
    private static final String NUMBER_COLUMN = "№";
    public static void main(String[] args) {
        // args[0..4] are the five letters, args[5] the formula and args[6] the id, so fewer than
        // seven arguments end with an index exception.
        List<String> list = List.of(args[0], args[1], args[2], args[3], args[4]);
        list.forEach(Task3_6::addAllowedLetters);
        String text = args[5];
        userId = args[6];
        // Splitting on ')' and dropping '(' turns (a v /b)(c v d) into the clauses "a v /b" and "c
        // v d".
        String[] partsOfFun = Arrays.stream(text.split("\\)")).map(e -> e.replace("(", "")).toArray(String[]::new);
        // Each clause is split on 'v', slashes removed and tokens trimmed; the first token outside
        // the five letters throws here, before the try block, so this error ends main instead of
        // being printed.
        for (String element : partsOfFun) {
            Arrays.stream(element.split("v"))
                    .map(e -> e.replace("/", "").trim())
                    .filter(letter -> !fiveAllowedLetters.contains(letter)).findFirst()
                    .ifPresent(letter -> {
                        throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", text, letter));
                    });
        }

        // Failures while printing are reported by their message only.
        try {
            printGFun(partsOfFun);
            printTruthTable();
            printTable(partsOfFun);
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }
    public static void printGFun(String[] partsOfFun){
        // With one or two clauses there are no intermediate G elements and no G table; the map is
        // cleared afterwards, which is why printTable rebuilds it.
        if (partsOfFun.length > 2) {
            combineFunctions(Arrays.stream(partsOfFun).toList());
            new GTable(userId, numberOfTable);
            GTable.printTableOfG(tableOfG);
            numberOfTable++;
            tableOfG.clear();
        }
    }
    public static void printTruthTable() {
        final int COUNT = 2;
        List<List<String>> tableOfSingularity = new ArrayList<>();
        tableOfSingularity.add(headerOfTruthTable(COUNT, "f(0)"));
        // Traced, rows are 0 0 1, 1 x 0 and x 1 0: the all-zero input gives 1, a single 1 on
        // either input gives 0, and x marks the positions left open.
        for (int i = 0; i <= COUNT; i++) {
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j <= COUNT; j++) {
                if (i == 0 && j == COUNT || i - 1 == j) {
                    tempList.add("1");
                } else if (i == 0 || j == COUNT) {
                    tempList.add("0");
                } else {
                    tempList.add("x");
                }
            }
            tableOfSingularity.add(tempList);
        }
        String tableTitle = String.format("Таблиця (3.6.%s) сингулярності елементів Пірса", numberOfTable);
        new Table(userId, numberOfTable);
        Table.printTable(tableOfSingularity, tableTitle);
        numberOfTable++;
    }
    public static void printTable(String[] partsOfFun) {
        Random random = new Random();
        ArrayList<String> list = new ArrayList<>();
        boolean evenFun = partsOfFun.length % 2 == 0;
        // startNumber is 0..26, so the five consecutive inputs stay within 0..30 and fit five
        // bits.
        int startNumber = random.nextInt(27);
        List<Integer> randomNumbers = List.of(startNumber, startNumber + 1, startNumber + 2, startNumber + 3, startNumber + 4);
        for (String value : partsOfFun) {
            // A clause made only of slashes and v characters is skipped.
            if (value.replace("/", "").replace("v", "").isEmpty()) {
                continue;
            }
            ArrayList<String> listOfPart = new ArrayList<>();
            // One literal: an optional slash followed by any letter except v.
            Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
            Matcher matcher = pattern.matcher(value);
            while (matcher.find()) {
                listOfPart.add(matcher.group());
            }
            // Literals are paired left to right; each pair adds a NOR entry, plus a plain OR entry
            // when the clause has more than two literals. For a v /b v c this adds /(a v /b) and a
            // v /b, while c has no partner.
            for (int i = 0; i < listOfPart.size(); i+=2) {
                if (i + 1 < listOfPart.size()) {
                    String combinedElement = String.format("/(%s)", listOfPart.get(i) + " v " + listOfPart.get(i + 1));
                    list.add(combinedElement);
                    if(listOfPart.size() > 2){
                        combinedElement = listOfPart.get(i) + " v " + listOfPart.get(i + 1);
                        list.add(combinedElement);
                    }
                }
            }
            // A five-literal clause also gets the NOR and the OR of its first four literals.
            if (listOfPart.size() == 5){
                StringBuilder sb = new StringBuilder();
                int index = 0;
                for (var o : listOfPart){
                    if (index != 4){
                        if(index != 3){
                            sb.append(o + " v ");
                        } else {
                            sb.append(o);
                        }
                    }
                    index++;
                }
                list.add(String.format("/(%s)", sb.toString()));
                list.add(sb.toString());
            }
            // Clauses with one literal or more than two get a NOR of the whole clause, e.g. /(a v
            // /b v c); a two-literal clause is already covered by its pair entry.
            if(listOfPart.size() > 2 || listOfPart.size() == 1){
                StringBuilder sb = new StringBuilder();
                int index = 0;
                for (var o : listOfPart){
                    if(index != listOfPart.size() - 1){
                        sb.append(o + " v ");
                    } else {
                        sb.append(o);
                    }
                    index++;
                }
                list.add(String.format("/(%s)", sb.toString()));
            }
        }
        if (partsOfFun.length > 2) {
            // Rebuilt here because printGFun cleared the map after printing it.
            combineFunctions(Arrays.stream(partsOfFun).toList());
        }
        for (int i = 0; i < 5; i++) {
            List<String> orGateLetters = new ArrayList<>();
            List<String> andGateLetters = new ArrayList<>();
            for (var s : list) {
                boolean isNot = false;
                // Entries in the /( ... ) form are evaluated as the OR of the inner literals and
                // then inverted; plain entries are a bare OR.
                if (s.contains("(") && s.contains(")")) {
                    Pattern pattern = Pattern.compile("/\\((.*)\\)");
                    Matcher matcher = pattern.matcher(s);
                    if (matcher.find()) {
                        s = matcher.group(1);
                    }
                    isNot = true;
                }
                String orGateOut = logicOr(s, decimalToBinary(randomNumbers.get(i)));

                if (isNot) {
                    orGateOut = logicNot(orGateOut);
                }
                orGateLetters.add(orGateOut);
            }
            if (partsOfFun.length > 2) {
                for (var entry : tableOfG.entrySet()) {
                    String value = entry.getValue();
                    boolean isNot = false;
                    List<String> andGateLetters2 = new ArrayList<>();
                    // A G value is a chain of parenthesised clauses, optionally wrapped in /( ...
                    // ); the greedy pattern keeps the whole inner chain, which is split back into
                    // clauses, each ORed, the results ANDed and then inverted for the wrapped
                    // form.
                    if (entry.getValue().charAt(0) == '/' && entry.getValue().charAt(1) == '(') {
                        Pattern pattern = Pattern.compile("/\\((.*)\\)");
                        Matcher matcher = pattern.matcher(value);
                        if (matcher.find()) {
                            value = matcher.group(1);
                        }
                        isNot = true;
                    }
                    String[] partsOfG = Arrays.stream(value.split("\\)")).map(e -> e.replace("(", "")).toArray(String[]::new);
                    for (var s : partsOfG) {
                        String andGateOut = logicOr(s, decimalToBinary(randomNumbers.get(i)));
                        andGateLetters2.add(andGateOut);
                    }

                    String andRes = logicAnd(andGateLetters2);

                    if (isNot) {
                        andRes = logicNot(andRes);
                    }
                    andGateLetters.add(andRes);
                }
                andLetters.add(andGateLetters);
            }
            orLetters.add(orGateLetters);
        }
        // With an even count above two, the last and third-from-last G entries are the negated
        // products of the two halves; inverting and ANDing them gives f. For clauses A..D these
        // are /((C)(D)) and /((A)(B)), so f = AB·CD.
        if (evenFun && partsOfFun.length > 2) {
            for (var part : andLetters) {
                String first = logicNot(part.get(part.size() - 1));
                String second = logicNot(part.get(part.size() - 3));
                outF.add(List.of(!first.equals("0") && !second.equals("0") ? "1" : "0"));
            }
        } else {
            String lastElInFun = partsOfFun[partsOfFun.length - 1];
            // With an odd count above two, the last G entry is the negated product of all clauses
            // except the last; inverting it and ANDing with the last clause's OR gives f, e.g.
            // /((A)(B)) with C.
            if (partsOfFun.length > 2) {
                for (int i = 0; i < 5; i++) {
                    List<String> elG = andLetters.get(i);
                    String lastElInG = logicNot(elG.get(elG.size() - 1));
                    String andGateOut = logicOr(lastElInFun, decimalToBinary(randomNumbers.get(i)));
                    outF.add(List.of(!lastElInG.equals("0") && !andGateOut.equals("0") ? "1" : "0"));
                }
            } else {
                // One or two clauses are evaluated directly: f is the AND of the clauses' ORs.
                for (int i = 0; i < 5; i++) {
                    List<String> clauses = new ArrayList<>();
                    for (var s : partsOfFun) {
                        clauses.add(logicOr(s, decimalToBinary(randomNumbers.get(i))));
                    }
                    outF.add(List.of(logicAnd(clauses)));
                }
            }
        }
        List<List<String>> tableRes = createTable(fiveAllowedLetters, list, tableOfG, randomNumbers, orLetters, andLetters);
        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах (таблиця 3.6.%s)", numberOfTable);
        new Table(userId, numberOfTable);
        Table.printTable(tableRes, tableTitle);
        numberOfTable++;
    }

    /**
     * ORs the input digits chosen by each literal, inverting slashed ones. For fun a v /c and
     * number 01101, a reads 0 and /c reads 1 inverted to 0, giving 0. Returns an empty string when
     * fun has no literal; a letter outside the five gives index -1 and charAt throws.
     */
    private static String logicOr(String fun, String number) {
        String currBit = "";
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while (matcher.find()) {
            boolean isNot = matcher.group().contains("/");
            String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            int indexOfLetter = fiveAllowedLetters.indexOf(letter);
            String digit = isNot ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));
            // Subtracting '0' turns both characters into 0 or 1 before the bitwise OR, since '-'
            // binds tighter than '|'.
            currBit = currBit.isEmpty() ? digit :
                    (String.valueOf(currBit.charAt(0) - '0' | digit.charAt(0) - '0'));
        }
        return currBit;
    }

    private static String decimalToBinary(int decimal) {
        String binary = Integer.toBinaryString(decimal);
        // Left-pads with zeros to five digits, e.g. 5 becomes 00101; values above 31 keep their
        // longer form.
        return String.format("%5s", binary).replace(' ', '0');
    }

    /**
     * Flips each character; anything other than '0' becomes 0.
     */
    private static String logicNot(String number) {
        StringBuilder sb = new StringBuilder();
        for (var c : number.toCharArray()) {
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

    /**
     * Groups clauses in windows of 2, 4, 8 and so on, adding for each unseen multi-clause window
     * G(k) as the "(clause)" chain and G(k+1) as its /( ... ) negation. Names restart at G1, so
     * the map should be empty on entry. For A, B, C: step 2 gives G1=(A)(B), G2=/((A)(B)); step 4
     * gives G3 and G4 for (A)(B)(C), which are later dropped.
     */
    public static void combineFunctions(List<String> input) {
        List<String> combinedFunctions = new ArrayList<>(input);
        int index = 1;
        // Runs while half the window is below the clause count, so the last pass always has a
        // window covering every clause.
        for (int step = 2; step / 2 < input.size(); step *= 2) {
            for (int i = 0; i < combinedFunctions.size(); i += step) {
                int end = Math.min(i + step, combinedFunctions.size());
                List<String> subList = combinedFunctions.subList(i, end);
                if (subList.size() > 1) {
                    boolean isHere = false;
                    String combinedElement = subList.stream().map(s -> "(" + s + ")").collect(Collectors.joining());
                    // Windows already stored with the same expression are not added again.
                    for (var entry : tableOfG.entrySet()) {
                        if (entry.getValue().equals(combinedElement)) {
                            isHere = true;
                        }
                    }
                    if (!isHere) {
                        tableOfG.put("G" + index, combinedElement);
                        index++;
                        tableOfG.put("G" + index, "/(" + combinedElement + ")");
                        index++;
                    }

                } else {
                    if (step / 2 == input.size() && subList.size() == 1) {
                        tableOfG.put("G" + index, "(" + subList.getFirst() + ")");
                        index++;
                        tableOfG.put("G" + index, "/(" + subList.getFirst() + ")");
                        index++;
                    }
                }
            }
        }
        // Drops the last pair, which covers the whole function; printTable builds f from the
        // remaining entries instead.
        deleteLastElementInMap();
        deleteLastElementInMap();
    }

    /**
     * Removes the entry at the last insertion position; being the final entry, the loop ends right
     * after removing it.
     */
    private static void deleteLastElementInMap() {
        int size = tableOfG.size() - 1;
        int index = 0;
        for (var entry : tableOfG.entrySet()) {
            if (size == index) {
                tableOfG.remove(entry.getKey());
            }
            index++;
        }
    }


    private static void addAllowedLetters(String letter) {
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }

    /**
     * Returns the first length letters of alphabet followed by outSymbol; length 2 gives a, b,
     * f(0).
     */
    private static List<String> headerOfTruthTable(final int length, final String outSymbol) {
        List<String> header = new ArrayList<>();
        for (int i = 0; i <= length; i++) {
            if (i == length) {
                header.add(outSymbol);
            } else {
                header.add(alphabet.get(i));
            }
        }
        return header;
    }


    /**
     * ANDs the first character of each item; the first item is taken as is, and an empty list
     * gives an empty string.
     */
    private static String logicAnd(List<String> listPartOfAndGate) {
        String currBit = "";
        for (int i = 0; i < listPartOfAndGate.size(); i++) {
            currBit = currBit.isEmpty() ? listPartOfAndGate.get(i) :
                    (String.valueOf(currBit.charAt(0) - '0' & listPartOfAndGate.get(i).charAt(0) - '0'));
        }
        return currBit;
    }

    private static List<List<String>> createTable(List<String> fiveAllowedLetters,
                                                  List<String> list,
                                                  Map<String, String> tableOfG,
                                                  List<Integer> randomNumbers,
                                                  List<List<String>> orLetters,
                                                  List<List<String>> andLetters) {
        List<List<String>> table = new ArrayList<>();

        table.add(createHeaderRow(fiveAllowedLetters, list, tableOfG));

        // One header row plus TABLE_ROWS - 1 = 5 data rows, one per input number.
        IntStream.range(1, TABLE_ROWS)
                .mapToObj(i -> createDataRow(i, randomNumbers, orLetters, andLetters))
                .forEach(table::add);

        return table;
    }

    private static List<String> createHeaderRow(List<String> fiveAllowedLetters,
                                                List<String> list,
                                                Map<String, String> tableOfG) {
        List<String> header = new ArrayList<>();
        header.add(NUMBER_COLUMN);

        // The inputs take one cell each, e.g. abcde and /a/b/c/d/e.
        header.add(String.join("", fiveAllowedLetters));
        header.add("/" + String.join("/", fiveAllowedLetters));

        header.addAll(list.stream()
                .map(s -> s.replace(" ", ""))
                .collect(Collectors.toList()));

        header.addAll(tableOfG.keySet());

        header.add("f0");
        return header;
    }

    private static List<String> createDataRow(int index,
                                              List<Integer> randomNumbers,
                                              List<List<String>> orLetters,
                                              List<List<String>> andLetters) {
        List<String> row = new ArrayList<>();
        // index is 1-based, so index - 1 selects the matching input and gate rows; outF must
        // already hold five rows.
        int randomNumber = randomNumbers.get(index - 1);
        String binaryNumber = decimalToBinary(randomNumber);

        row.add(String.valueOf(randomNumber));
        row.add(binaryNumber);
        row.add(logicNot(binaryNumber));

        row.addAll(orLetters.get(index - 1));

        // G columns appear only when G values were computed, which needs more than two clauses.
        if (!andLetters.isEmpty()) {
            row.addAll(andLetters.get(index - 1));
        }

        row.addAll(outF.get(index - 1));

        return row;
    }
}
