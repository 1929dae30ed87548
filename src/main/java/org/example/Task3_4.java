/*
 * Checks a Boolean formula over five command-line letters and prints four numbered tables for it:
 * the G groupings of its terms, singular tables for a NAND and a NOR gate, and the signal level of
 * every gate on five random consecutive input sets. main validates the formula's letters, then
 * calls printGFun, printTruthTable and printTable in that order, and each print step takes the
 * current numberOfTable and then increments it. The methods share static state: fiveAllowedLetters
 * fixes which bit of a five-digit input each letter reads, and combineFunctions fills tableOfG,
 * which the printing methods read. Terms are separated by the letter v, letters inside a term are
 * ANDed, and a slash before a letter negates it.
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

public class Task3_4 {
    /**
     * Every slash-and-letter token matched in the formula by main, in order of appearance.
     */
    public static List<String> letters = new ArrayList<>();
    /**
     * The five letters from args[0] to args[4]. A letter's index here is the digit position it
     * reads in a five-digit input string, so the argument order sets the bit order.
     */
    public static List<String> fiveAllowedLetters = new ArrayList<>();
    /**
     * Column labels for headerOfTruthTable. Its thirteen entries limit how many inputs a header
     * can label.
     */
    public static List<String> alphabet = List.of("a", "b", "c", "d", "e", "g", "h", "k", "l", "m", "n", "o", "p");
    public static List<String> lettersAl = new ArrayList<>();
    /**
     * Rows of the signal table built by printTable, header row first.
     */
    public static List<List<String>> table = new LinkedList<>();
    /**
     * One row per input set, holding one bit for each gate column in printTable's list.
     */
    public static List<List<String>> andLetters = new ArrayList<>();
    /**
     * One row per input set, holding one bit for each G entry; rows are added only when the
     * formula has more than two terms.
     */
    public static List<List<String>> orLetters = new ArrayList<>();
    /**
     * One single-element row per input set, holding the formula's output bit.
     */
    public static List<List<String>> outF = new ArrayList<>();
    /**
     * Maps a G key to its expression, for example G1 to "ab v cd" and G2 to "/(ab v cd)".
     * Insertion order keeps each plain and negated pair adjacent, and deleteLastElementInMap and
     * printTable's output step rely on that order.
     */
    public static Map<String, String> tableOfG = new LinkedHashMap<>();
    /**
     * With one run of main, the G table gets 0, the NAND and NOR tables get 1 and 2, and the
     * signal table gets 3.
     */
    public static int numberOfTable = 0;
    private static String userId;
    public static void main(String[] args) {
        // At least seven arguments are needed: five letters, the formula and the user id. Fewer
        // throws ArrayIndexOutOfBoundsException before anything prints.
        List<String> list = List.of(args[0], args[1], args[2], args[3], args[4]);
        list.forEach(Task3_4::addAllowedLetters);

        String text = args[5];
        userId = args[6];
        // Matches an optional slash followed by one letter other than v, because v separates
        // terms. "/ab v c" yields /a, b and c.
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Strips the slash so that "/a" is checked as "a".
            String checkLetter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            if (!fiveAllowedLetters.contains(checkLetter)) {
                // Thrown outside the try below, so a letter that is not among the five ends the
                // program with an exception instead of a printed message.
                throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", text, checkLetter));
            }
            letters.add(matcher.group());
        }

        // The order matters: printGFun clears tableOfG before printTable rebuilds it, and each
        // call advances numberOfTable.
        try {
            printGFun(text);
            printTruthTable(text);
            printTable(text);
        }catch (RuntimeException e){
            System.out.println(e.getMessage());
        }
    }

    public static void printGFun(String fun){
        // Splitting on v and trimming turns "ab v /cd v e" into the terms ab, /cd and e.
        String[] partsOfFun = Arrays.stream(fun.split("v")).map(String::trim).toArray(String[]::new);
        // With one or two terms nothing is grouped, and tableOfG stays empty.
        if(partsOfFun.length > 2){
            combineFunctions(Arrays.stream(partsOfFun).toList());
        }
        new GTable(userId, numberOfTable);
        GTable.printTableOfG(tableOfG);
        numberOfTable++;
        // Cleared because printTable calls combineFunctions again, which skips groups already
        // present and would then delete real entries.
        tableOfG.clear();
    }

    public static void printTruthTable(String fun){
        // 2 when some term has at least two letters once slashes and spaces are removed, otherwise 0.
        int countOfNand = Arrays.stream(fun.split("v"))
                .map(part -> part.replace("/", "").trim())
                .anyMatch(part -> part.length() > 1) ? 2 : 0;
        // More than one term means the formula ends in an OR of two inputs.
        int countOfNor = fun.split("v").length > 1 ? 2 : 0;

        List<List<String>> andGateFun = new LinkedList<>();

        // For a width of 2 the header is a, b, f(0). For a width of 0 it is just f(0).
        andGateFun.add(headerOfTruthTable(countOfNand, "f(0)"));

        // Each row i below the width sets input i to 0, the other inputs to x and the output to 1.
        // The last row sets every input to 1 and the output to 0. For a width of 2 the rows are 0
        // x 1, x 0 1 and 1 1 0; for a width of 0 the only row is 0.
        for(int i = 0; i <= countOfNand; i++){
            List<String> tempList = new ArrayList<>();
            for(int j = 0; j <= countOfNand; j++){
                if(i == j){
                    tempList.add("0");
                } else if(i == countOfNand || j == countOfNand) {
                    tempList.add("1");
                }else{
                    tempList.add("x");
                }
            }
            andGateFun.add(tempList);
        }

        String tableTitle = String.format("Таблиця (3.4.%s) сингулярності %sI-НЕ(NAND%s)", numberOfTable, countOfNand, countOfNand);
        new Table(userId, numberOfTable);
        Table.printTable(andGateFun, tableTitle);
        numberOfTable++;

        List<List<String>> orGateFun = new LinkedList<>();

        orGateFun.add(headerOfTruthTable(countOfNor, "f(0)"));

        // Same layout as the NAND table, sized by the OR width.
        for(int i = 0; i <= countOfNor; i++){
            List<String> tempList = new LinkedList<>();
            for(int j = 0; j <= countOfNor; j++){
                if(j == i){
                    tempList.add("0");
                }else if(j == countOfNor || i == countOfNor){
                    tempList.add("1");
                }else{
                    tempList.add("x");
                }
            }
            orGateFun.add(tempList);
        }

        tableTitle = String.format("Таблиця (3.4.%s) сингулярності %sАБО-НЕ(NOR%s)", numberOfTable, countOfNor, countOfNor);
        new Table(userId, numberOfTable);
        Table.printTable(orGateFun, tableTitle);
        numberOfTable++;
    }

    public static void printTable(String fun){
        Random random = new Random();
        String[] partsOfFun = Arrays.stream(fun.split("v")).map(String::trim).toArray(String[]::new);
        boolean evenFun = partsOfFun.length % 2 == 0;
        ArrayList<String> list = new ArrayList<>();
        // The start lies in 0..26, so the five numbers stay within 0..30 and fit the five digits
        // that decimalToBinary pads to.
        int startNumber = random.nextInt(27);
        List<Integer> randomNumbers = List.of(startNumber, startNumber + 1, startNumber + 2,
                        startNumber + 3, startNumber + 4);

        // Builds list, the gate columns for each term. For "a/bc" the tokens a, /b and c give
        // /(a/b) and a/b, then /(a/bc) because the term has three letters. A two-letter term ab
        // gives only /(ab) and ab, and a one-letter term d gives /(d).
        for (String part : partsOfFun) {
            if (!part.replace("/", "").isEmpty()) {
                ArrayList<String> listOfPart = new ArrayList<>();
                Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
                Matcher matcher = pattern.matcher(part);
                while (matcher.find()) {
                    listOfPart.add(matcher.group());
                }

                for (int i = 0; i < listOfPart.size(); i += 2) {
                    if (i + 1 < listOfPart.size()) {
                        String combinedElement = String.format("/(%s)", listOfPart.get(i) + listOfPart.get(i + 1));
                        list.add(combinedElement);
                        combinedElement = listOfPart.get(i) + listOfPart.get(i + 1);
                        list.add(combinedElement);
                    }
                }

                if (listOfPart.size() > 2 || listOfPart.size() == 1) {
                    StringBuilder sb = new StringBuilder();
                    for (String o : listOfPart) {
                        sb.append(o);
                    }
                    list.add(String.format("/(%s)", sb.toString()));
                }
            }
        }

        // printGFun cleared tableOfG, so this call rebuilds the G entries needed for the header
        // and the OR columns.
        if (partsOfFun.length > 2) {
            combineFunctions(Arrays.stream(partsOfFun).toList());
        }

        for (int i = 0; i < 5; i++) {
            List<String> andGateLetters = new ArrayList<>();
            List<String> orGateLetters = new ArrayList<>();

            for (String s : list) {
                boolean isNot = false;
                // An entry in parentheses is a negated column: "/(a/b)" is reduced to "a/b",
                // evaluated, and then inverted.
                if (s.contains("(") && s.contains(")")) {
                    Pattern pattern = Pattern.compile("/\\((\\S+)\\)");
                    Matcher matcher = pattern.matcher(s);
                    if (matcher.find()) {
                        s = matcher.group(1);
                    }
                    isNot = true;
                }

                // Row i uses the i-th random number, whose j-th binary digit is the value of the
                // j-th allowed letter.
                String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                if (isNot) andGateOut = logicNot(andGateOut);
                andGateLetters.add(andGateOut);
            }

            if (partsOfFun.length > 2) {
                for (Map.Entry<String, String> entry : tableOfG.entrySet()) {
                    boolean isNot = false;
                    List<String> andGateLetters2 = new ArrayList<>();
                    String value = entry.getValue();

                    // For a value like "/(ab v cd)" the \S+ group cannot span the spaces, so find
                    // fails, value stays whole, and only isNot is set. Splitting on v gives "/(ab"
                    // and "cd)". logicAnd's letter pattern passes over the slash and parentheses,
                    // so the pieces evaluate as ab and cd before the OR is inverted.
                    if (value.contains("(") && value.contains(")")) {
                        Pattern pattern = Pattern.compile("/\\((\\S+)\\)");
                        Matcher matcher = pattern.matcher(value);
                        if (matcher.find()) {
                            value = matcher.group(1);
                        }
                        isNot = true;
                    }

                    String[] partsOfG = Arrays.stream(value.split("v")).map(String::trim).toArray(String[]::new);
                    for (String s1 : partsOfG) {
                        String andGateOut = logicAnd(s1, decimalToBinary(randomNumbers.get(i)));
                        andGateLetters2.add(andGateOut);
                    }

                    String orRes = logicOr(andGateLetters2);
                    if (isNot) orRes = logicNot(orRes);
                    orGateLetters.add(orRes);
                }
                orLetters.add(orGateLetters);
            }

            andLetters.add(andGateLetters);
        }

        // With four terms the remaining entries are G1 = t0 v t1, G2 = /(t0 v t1), G3 = t2 v t3
        // and G4 = /(t2 v t3). Inverting the last entry and the third from last recovers t2 v t3
        // and t0 v t1, and their OR is the output.
        if (evenFun && partsOfFun.length > 2) {
            for (List<String> part : orLetters) {
                String first = logicNot(part.get(part.size() - 1));
                String second = logicNot(part.get(part.size() - 3));
                outF.add(List.of(first.equals("1") || second.equals("1") ? "1" : "0"));
            }
        } else {
            // An odd count above two ORs the last term with the last negated G inverted; one or
            // two terms are evaluated directly.
            String lastElInFun = partsOfFun[partsOfFun.length - 1];
            if (partsOfFun.length > 2) {
                for (int i = 0; i < 5; i++) {
                    // With three terms the last entry is G2 = /(t0 v t1). Inverting it gives t0 v
                    // t1, which is then ORed with the third term.
                    List<String> elG = orLetters.get(i);
                    String lastElInG = logicNot(elG.get(elG.size() - 1));
                    String andGateOut = logicAnd(lastElInFun, decimalToBinary(randomNumbers.get(i)));
                    outF.add(List.of(andGateOut.equals("1") || lastElInG.equals("1") ? "1" : "0"));
                }
            } else {

                // With one or two terms the output is the OR of the terms' ANDs, and no G columns
                // exist.
                for (int i = 0; i < 5; i++) {
                    List<String> andGateLetters = new ArrayList<>();
                    for(String s : partsOfFun){
                        String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                        andGateLetters.add(andGateOut);
                    }
                    outF.add(List.of(logicOr(andGateLetters)));
                }
            }
        }

        // Row 0 is the header. Rows 1 to 5 each hold a random number, its binary form, its
        // inverse, the list columns, the G columns when there are more than two terms, and the
        // output.
        for (int i = 0; i < 6; i++) {
            List<String> part = new ArrayList<>();
            if (i == 0) {
                part.add("№");
                part.add(String.join("", fiveAllowedLetters));
                // Labels the inverted-input column, for example /a/b/c/d/e.
                part.add("/" + String.join("/", fiveAllowedLetters));
                for (String funPart : list) {
                    part.add(funPart.replace(" ", ""));
                }
                for(Map.Entry<String, String> entry : tableOfG.entrySet()){
                    part.add(entry.getKey());
                }
                part.add("f" + 0);
                table.add(part);
            } else {
                List<String> partTwo = new ArrayList<>();
                partTwo.add(String.valueOf(randomNumbers.get(i - 1)));
                String binaryNumber = decimalToBinary(randomNumbers.get(i - 1));
                partTwo.add(binaryNumber);
                partTwo.add(logicNot(binaryNumber));
                // Reads the five rows this call appended, by index i - 1. The static lists are
                // never cleared, so the indexes line up only on the first call in a process.
                partTwo.addAll(andLetters.get(i - 1));

                if (partsOfFun.length > 2) {
                    partTwo.addAll(orLetters.get(i - 1));
                }

                partTwo.addAll(outF.get(i - 1));

                table.add(partTwo);
            }
        }

        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах " +
                "(таблиця 3.4.%s)", numberOfTable);

        new Table(userId, numberOfTable);
        Table.printTable(table, tableTitle);
        numberOfTable++;
    }

    public static void combineFunctions(List<String> input) {
        List<String> combinedFunctions = new ArrayList<>(input);
        int index = 1;

        // Each pass groups neighbouring terms in blocks of size power. Passes continue while half
        // the block is smaller than the term count, so the final pass's first block spans every
        // term. With three terms, pass 2 gives G1 = t0 v t1 and G2 = /(t0 v t1) and skips the lone
        // t2. Pass 4 then gives G3 and G4 over all three terms, and power 8 stops the loop.
        for (int power = 2; (power / 2) < input.size(); power *= 2) {
            for (int j = 0; j < combinedFunctions.size(); j += power) {
                int end = Math.min(j + power, combinedFunctions.size());
                // combinedFunctions never changes, so every pass regroups the original terms
                // rather than earlier groups.
                List<String> subList = combinedFunctions.subList(j, end);

                if (subList.size() > 1) {
                    // A block whose joined text is already a value is skipped, and index does not
                    // advance. With six terms, the pass-4 block t4 v t5 repeats G5 from pass 2.
                    boolean isHere = false;
                    for(Map.Entry<String, String> entry : tableOfG.entrySet()){
                        if(entry.getValue().equals(String.join(" v ", subList))){
                            isHere = true;
                        }
                    }
                    if(!isHere){
                        String combinedElement = String.join(" v ", subList);
                        tableOfG.put("G" + index, combinedElement);
                        index++;
                        tableOfG.put("G" + index, "/(" + combinedElement + ")");
                        index++;
                    }
                } else if((power / 2) == input.size()){
                    if(subList.size() == 1){
                        tableOfG.put("G" + index, subList.get(0));
                        index++;
                        tableOfG.put("G" + index, "/(" + subList.get(0) + ")");
                        index++;
                    }
                }
            }
        }

        // The two removals drop the last pair added, which is the all-term block from the final
        // pass when it was new.
        deleteLastElementInMap();
        deleteLastElementInMap();
    }

    /**
     * Pads with leading zeros to at least five digits: 6 becomes "110" and then "00110". Values
     * above 31 stay longer than five digits.
     */
    private static String decimalToBinary(int decimal) {
        String binary = Integer.toBinaryString(decimal);
        while (binary.length() < 5) {
            binary = "0" + binary;
        }
        return binary;
    }

    /**
     * Every character other than '0' becomes '0', and '0' becomes '1'.
     */
    private static String logicNot(String number) {
        StringBuilder sb = new StringBuilder();
        for(char c : number.toCharArray()){
            if(c == '0'){
                sb.append("1");
            }else sb.append("0");
        }
        return sb.toString();
    }

    private static String logicNot(char number) {
        return number == '0' ? "1" : "0";
    }

    /**
     * ANDs one bit per letter in fun. Each letter's index in fiveAllowedLetters picks a digit of
     * number, which is inverted after a slash. "a/c" on "10110" gives a = 1 and c = 1 inverted to
     * 0, so the result is "0". With no letters the result is an empty string. A letter outside the
     * five makes indexOf return -1, and charAt throws.
     */
    private static String logicAnd(String fun, String number) {
        String currBit = "";

        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while(matcher.find()){
            boolean isNot = matcher.group().contains("/");
            String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            int indexOfLetter = fiveAllowedLetters.indexOf(letter);
            String digit = (isNot) ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));
            currBit = currBit.isEmpty() ? digit : String.valueOf((currBit.charAt(0) - '0') & (digit.charAt(0) - '0'));
        }

        return currBit;
    }

    /**
     * Removes the entry at the last position. That removal happens on the final step, so the loop
     * ends without advancing again. On an empty map size is -1 and nothing is removed.
     */
    private static void deleteLastElementInMap(){
        int size = tableOfG.size() - 1;
        int index = 0;
        for(Map.Entry<String, String> entry : tableOfG.entrySet()){
            if(size == index) tableOfG.remove(entry.getKey());
            index++;
        }
    }

    /**
     * ORs the first character of each string, so "0", "1", "0" gives "1". An empty list gives an
     * empty string.
     */
    private static String logicOr(List<String> listPartOfAndGate){
        String currBit = "";

        for(int i = 0; i < listPartOfAndGate.size(); i++){
            currBit = currBit.isEmpty() ? listPartOfAndGate.get(i) : String.valueOf((currBit.charAt(0) - '0') | (listPartOfAndGate.get(i).charAt(0) - '0'));
        }

        return currBit;
    }

    private static void addAllowedLetters(String letter){
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }

    /**
     * Returns the first length labels from alphabet followed by outSymbol.
     */
    private static List<String> headerOfTruthTable(int length, String outSymbol){
        List<String> header = new ArrayList<>();

        for(int i = 0; i <= length; i++){
            if(i == length){
                header.add(outSymbol);
            }else{
                header.add(alphabet.get(i));
            }
        }

        return header;
    }
}
