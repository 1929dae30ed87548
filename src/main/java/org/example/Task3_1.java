/*
 * Reads five allowed variable letters, a sum-of-products function and a user id from the command
 * line, then prints tables for the NOT, AND and OR elements of the function's circuit and a matrix
 * linking literals to terms. A literal is one letter with an optional leading slash for negation,
 * and the letter v separates product terms. main checks the function, then calls printTruthTable,
 * printTable and printMatrix in that order. They share the static lists and the numberOfTable
 * counter, which each printed table advances so titles run 3.1.1, 3.1.2 and so on.
 */
package org.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.example.dependency.Matrix;
import org.example.dependency.Table;

public class Task3_1 {

    /**
     * Every literal matched in the function, in order of appearance, with its slash kept.
     */
    public static List<String> letters = new ArrayList<>();
    /**
     * A letter's index here is its bit position in a 5-bit input word, so index 0 is the most
     * significant bit.
     */
    public static List<String> fiveAllowedLetters = new ArrayList<>();
    /**
     * Column names for truth-table headers; with thirteen entries, a header can name at most
     * thirteen inputs.
     */
    public static List<String> alphabet = List.of("a", "b", "c", "d", "e", "g", "h", "k", "l", "m", "n", "o", "p");
    /**
     * Each allowed letter followed by its negation, so letter k sits at 2k and /letter at 2k+1;
     * five letters give the ten rows used by printMatrix.
     */
    public static List<String> lettersAl = new ArrayList<>();
    /**
     * Filled by printMatrix with "literal=termIndex" strings.
     */
    public static List<String> coordinatesOfLetters = new ArrayList<>();
    public static List<List<String>> andLetters = new ArrayList<>();
    public static List<List<String>> orLetters = new ArrayList<>();
    /**
     * andLetters, orLetters and table are static and only ever appended to, so their rows build up
     * across calls.
     */
    public static List<List<String>> table = new LinkedList<>();
    public static int numberOfTable = 1;
    private static String userId;

    public static void main(String[] args) {
        // At least seven arguments are required: five letters, the function, then the user id.
        List<String> list = List.of(args[0], args[1], args[2], args[3], args[4]);
        list.forEach(Task3_1::addAllowedLetters);
        String fun = args[5];
        userId = args[6];
        // The class intersection matches any letter except lowercase v, so v stays free to act as
        // the OR separator.
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while (matcher.find()) {
            String checkLetter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            // This throw sits outside the try below, so a foreign letter ends the program instead
            // of printing a message.
            if (!fiveAllowedLetters.contains(checkLetter))
                throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", fun, checkLetter));
            letters.add(matcher.group());
        }
        try {
            printTruthTable(fun);
            printTable(fun);
            printMatrix(fun);
        }catch (RuntimeException e){
            System.out.println(e.getMessage());
        }
    }

    public static void addAllowedLetters(String letter) {
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }

    public static void printTruthTable(String fun) {
        List<String> partsOfFun = splitFun(fun);
        LinkedList<Integer> countOfAnd = new LinkedList<>();
        // One NOT table is printed however many negations appear.
        int countOfNot = fun.contains("/") ? 1 : 0;
        // Counts terms, e.g. "ab v /cd v e" gives 3; a function without v gives 1.
        int countOfOr = fun.split("v").length;
        for (String part : partsOfFun) {
            part = part.replace(" ", "").replace("/", "");
            // After slashes are removed, length is the literal count; a single-literal term needs
            // no AND gate.
            if (part.length() == 1) continue;
            // Keeps distinct term sizes in first-seen order, e.g. terms ab, cd, e give [2], so one
            // AND table covers every term of that size.
            if (!countOfAnd.contains(part.length()))
                countOfAnd.add(part.length());
        }
        List<List<String>> notGateFun = new LinkedList<>();
        notGateFun.add(headerOfTruthTable(countOfNot, alphabet.get(1)));
        // With countOfNot 1 this yields header [a, b] and rows [0, 1] and [1, 0]; with 0, header
        // [b] and one row [0].
        for (int i = 0; i <= countOfNot; i++) {
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j <= countOfNot; j++) {
                if (j == i)
                    tempList.add("0");
                else
                    tempList.add("1");
            }
            notGateFun.add(tempList);
        }
        // A Table is built with the user id and current number right before each static printTable
        // call.
        new Table(userId, numberOfTable);
        String tableTitle = String.format("Таблиця (3.1.%s) істиності НЕ(NOT)", numberOfTable);
        Table.printTable(notGateFun, tableTitle);
        numberOfTable++;
        for (Integer value : countOfAnd) {
            List<List<String>> andGateFun = new LinkedList<>();
            andGateFun.add(headerOfTruthTable(value, "f(0)"));
            for (int i = 0; i <= value; i++) {
                List<String> temp_list = new ArrayList<>();
                for (int j = 0; j <= value; j++) {
                    // For value 2 the rows are [0, x, 0], [x, 0, 0] and [1, 1, 1]: any input at 0
                    // forces the output to 0, and all ones give 1.
                    if ((i == j && j != value) || (j == value && i != value))
                        temp_list.add("0");
                    else if (i == value)
                        temp_list.add("1");
                    else
                        temp_list.add("x");
                }
                andGateFun.add(temp_list);
            }
            tableTitle = String.format("Таблиця (3.1.%s) сингулярності %sI(AND%s)", numberOfTable, value, value);
            new Table(userId, numberOfTable);
            Table.printTable(andGateFun, tableTitle);
            numberOfTable++;
        }
        List<List<String>> orGateFun = new LinkedList<>();
        orGateFun.add(headerOfTruthTable(countOfOr, "f(0)"));
        for (int i = 0; i <= countOfOr; i++) {
            List<String> temp_list = new LinkedList<>();
            for (int j = 0; j <= countOfOr; j++) {
                // For countOfOr 2 the rows are [0, 0, 0], [1, x, 1] and [x, 1, 1]: all zeros give
                // 0, and any input at 1 gives 1.
                if (i == 0)
                    temp_list.add("0");
                else if (j == i - 1 || j == countOfOr)
                    temp_list.add("1");
                else
                    temp_list.add("x");
            }
            orGateFun.add(temp_list);
        }
        tableTitle = String.format("Таблиця (3.1.%s) сингулярності %sАБО(OR%s)", numberOfTable, countOfOr, countOfOr);
        new Table(userId, numberOfTable);
        Table.printTable(orGateFun, tableTitle);
        numberOfTable++;
    }

    public static void printTable(String fun) {
        Random random = new Random();
        String[] partsOfFun = fun.split("v");
        // nextInt(27) gives 0 to 26, so the five consecutive numbers reach at most 30 and always
        // fit in five bits.
        int startNumber = random.nextInt(27);
        List<Integer> randomNumbers = List.of(startNumber, startNumber+1, startNumber+2, startNumber+3, startNumber+4);
        for (int i = 0; i < 5; i++) {
            List<String> andGateLetters = new ArrayList<>();
            for (String s : partsOfFun) {
                // For number 5 the word is 00101; with letters a to e, term "a/c" reads a as 0 and
                // /c as not 1, giving 0.
                String andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i), 5));
                andGateLetters.add(andGateOut);
            }
            andLetters.add(andGateLetters);
        }
        for (int i = 0; i < andLetters.size(); i++)
            orLetters.add(List.of(logicOr(i)));
        for (int i = 0; i < 6; i++) {
            List<String> part;
            if (i == 0) {
                part = new ArrayList<>();
                part.add("№");
                part.add(String.join("", fiveAllowedLetters));
                // Header cells: letters joined, e.g. "abcde", and their negations, e.g.
                // "/a/b/c/d/e", matching the binary and inverted columns.
                part.add("/" + String.join("/", fiveAllowedLetters));
                for (String funPart : partsOfFun) part.add(funPart.replace(" ", ""));
                part.add("f0");
                table.add(part);
            } else {
                List<String> partTwo = new ArrayList<>();
                // Row i shows input number i-1, its binary word, the inverted word, each term's
                // AND output and f0.
                partTwo.add(String.valueOf(randomNumbers.get(i - 1)));
                String binaryNumber = decimalToBinary(randomNumbers.get(i - 1), 5);
                partTwo.add(binaryNumber);
                partTwo.add(logicNot(binaryNumber));
                partTwo.addAll(andLetters.get(i - 1));
                partTwo.addAll(orLetters.get(i - 1));
                table.add(partTwo);
            }
        }
        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах (таблиця 3.1.%s)", numberOfTable);
        new Table(userId, numberOfTable);
        Table.printTable(table, tableTitle);
        numberOfTable++;
    }

    public static void printMatrix(String fun) {
        String[] partsOfFun = fun.split("v");
        for (int i = 0; i < partsOfFun.length; i++) {
            String part = partsOfFun[i];
            part.replace(" ", "");
            Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
            Matcher matcher = pattern.matcher(part);
            // For "ab v /c" this records a=0, b=0 and /c=1.
            while (matcher.find())
                coordinatesOfLetters.add(String.format("%s=%d", matcher.group(), i));
        }
        List<List<Integer>> result = new ArrayList<>(10);
        for (int i = 0; i < 10; i++)
            result.add(new ArrayList<>());
        for (String coordinate : coordinatesOfLetters) {
            String[] parts = coordinate.split("=");
            String letter = parts[0];
            int value = Integer.parseInt(parts[1]);
            // Position of the literal in lettersAl, so result at that index lists every term index
            // containing the literal.
            int index = lettersAl.indexOf(letter);
            result.get(index).add(value);
        }
        // numberOfTable is passed but not advanced here.
        new Matrix(userId, lettersAl, "I", "АБО", numberOfTable);
        Matrix.printMatrix(result, partsOfFun, fun, "3.1");
    }

    /**
     * ANDs the bits of the term's literals read from number by letter position; a term with no
     * literal yields "".
     */
    private static String logicAnd(String fun, String number) {
        String currBit = "";
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while (matcher.find()) {
            boolean isNot = matcher.group().contains("/");
            String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            int indexOfLetter = fiveAllowedLetters.indexOf(letter);
            String digit = isNot ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));
            // The first literal seeds the result, and each later bit is ANDed into it.
            currBit = currBit.isEmpty() ? digit : String.valueOf((currBit.charAt(0) - '0') & (digit.charAt(0) - '0'));
        }
        return currBit;
    }

    /**
     * ORs the AND outputs stored for input row index, seeding with the first.
     */
    private static String logicOr(int index) {
        List<String> listPartOfAndGate = andLetters.get(index);
        String currBit = "";
        for (int i = 0; i < listPartOfAndGate.size(); i++) {
            currBit = currBit.isEmpty() ? listPartOfAndGate.get(i) : String.valueOf((currBit.charAt(0) - '0') | (listPartOfAndGate.get(i).charAt(0) - '0'));
        }
        return currBit;
    }

    private static String logicNot(char number) {
        return number == '0' ? "1" : "0";
    }

    /**
     * Splits on v and strips spaces from each term.
     */
    private static List<String> splitFun(String fun) {
        return Arrays.stream(fun.split("v")).map(e -> e.replace(" ", "").trim()).toList();
    }

    /**
     * Flips every character of the word; any character other than 0 becomes 0.
     */
    private static String logicNot(String number) {
        StringBuilder sb = new StringBuilder();
        for (char c : number.toCharArray()) {
            if (c == '0') {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    private static String decimalToBinary(int decimal, int length) {
        // Pads with leading zeros up to length; a longer binary string is not truncated.
        StringBuilder binary = new StringBuilder(Integer.toBinaryString(decimal));
        while (binary.length() < length)
            binary.insert(0, "0");
        return binary.toString();
    }

    /**
     * Names the first length inputs from alphabet and ends with outSymbol as the output column.
     */
    private static List<String> headerOfTruthTable(int length, String outSymbol) {
        List<String> header = new ArrayList<>();
        for (int i = 0; i <= length; i++) {
            if (i == length)
                header.add(outSymbol);
            else
                header.add(alphabet.get(i));
        }
        return header;
    }
}
