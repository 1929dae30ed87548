/*
 * Evaluates five fixed sum-of-products formulas over letters a to e for every five-bit input from
 * 0 to 31 and prints them as one list of 32 rows of five values. main fills the letter list and
 * checks every literal of every formula against it. printTable then splits each formula on " v "
 * into products, ANDs each product's literals with logicAnd, and ORs the products with logicOr.
 */
package org.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

public class Task3_7 {
    /**
     * A letter's index is its bit position in the five-digit input, the first letter being most
     * significant.
     */
    public static List<String> fiveAllowedLetters = new ArrayList<>();
    public static List<String> letters = new ArrayList<>();

    public static List<String> lettersAl = new ArrayList<>();
    public static int numberOfTable = 0;
    private static String userId;

    public static void main(String[] args) {
        List<String> list = List.of("a", "b", "c", "d", "e");
        list.forEach(Task3_7::addAllowedLetters);
        String[] functions = {"a/bc v /cd v /e v /bc/de", "a/bc v /cd v /e v /bc/de", "a/bc v /cd v /e v /bc/de", "a/bc v /cd v /e v /bc/de", "a/bc v /cd v /e v /bc/de"};
        userId = "task3_7";

        for (int i = 0; i < 5; i++) {
            Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
            Matcher matcher = pattern.matcher(functions[i]);
            while (matcher.find()) {
                // A slashed literal is checked by the letter after the slash; any letter outside a
                // to e throws.
                String checkLetter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
                if (!fiveAllowedLetters.contains(checkLetter)) {
                    throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", functions[i], checkLetter));
                }
                letters.add(matcher.group());
            }
        }

        printTable(functions);
    }

    public static void printTable(String[] functions) {
        // Each formula becomes its list of products, e.g. a/bc, /cd, /e, /bc/de.
        List<List<String>> partsOfFunctions = Arrays.stream(functions).map(e -> Arrays.asList(e.split(" v "))).toList();
        List<String> numbers = IntStream.rangeClosed(0, 31) // Генеруємо числа від 0 до 31
                .mapToObj(String::valueOf) // Перетворюємо кожне число в рядок
                .toList(); // Збираємо результати в список
        List<List<String>> andGateList = new ArrayList<>();
        // Row i holds the five formula values for input i; for input 0 (00000) the product /e is
        // 1, so every formula gives 1.
        for (int i = 0; i < numbers.size(); i++) {
            String randomNumber = numbers.get(i);
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j < partsOfFunctions.size(); j++) {
                List<String> listOfPart = partsOfFunctions.get(j);
                String binaryRandNum = decimalToBinary(Integer.parseInt(randomNumber));
                List<String> tempListOfAnd = listOfPart.stream().map(e -> logicAnd(e, binaryRandNum)).toList();
                String orOut = logicOr(tempListOfAnd);
                tempList.add(orOut);
            }
            andGateList.add(tempList);
        }
        System.out.println(andGateList);
    }

    /**
     * ANDs one product's literals against the input digits, inverting slashed letters; for a/bc
     * and 01101, a reads 0 so the product is 0. A product with no literal yields an empty string.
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
            currBit = currBit.isEmpty() ? digit : String.valueOf(currBit.charAt(0) - '0' & digit.charAt(0) - '0');
        }
        return currBit;
    }

    /**
     * ORs the first character of each product result, taking the first one as is.
     */
    private static String logicOr(List<String> listPartOfAndGate) {
        String currBit = "";
        for (int i = 0; i < listPartOfAndGate.size(); i++) {
            currBit = currBit.isEmpty() ? listPartOfAndGate.get(i) :
                    (String.valueOf(currBit.charAt(0) - '0' | listPartOfAndGate.get(i).charAt(0) - '0'));
        }
        return currBit;
    }

    private static String logicNot(char number) {
        return number == '0' ? "1" : "0";
    }

    /**
     * Left-pads with zeros to five digits, so 3 becomes 00011.
     */
    private static String decimalToBinary(int decimal) {
        String binary = Integer.toBinaryString(decimal);
        while (binary.length() < 5) {
            binary = "0" + binary;
        }
        return binary;
    }

    private static void addAllowedLetters(String letter) {
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }
}
