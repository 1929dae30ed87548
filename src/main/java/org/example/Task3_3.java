/*
 * Reads five input letters, a function whose terms are separated by "v" (with "/" negating a
 * letter) and a user id from the command line, then prints tables through the Table and Matrix
 * helpers. main checks every literal's letter against the five inputs, then calls printTruthTable,
 * printTable and printMatrix in that order. The first builds singularity tables for a NAND of each
 * distinct term width and for one NOR over all terms. The second evaluates the NAND-NOR circuit on
 * five consecutive random inputs, and the third maps each literal to the terms that use it. State
 * lives in static fields, and numberOfTable numbers the printed tables in sequence.
 */
package org.example;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.example.dependency.Matrix;
import org.example.dependency.Table;

/**
 * The static lists are filled once per run and never cleared. lettersAl holds each input letter
 * followed by its negation, so letter k sits at index 2k and "/"+letter at 2k+1, which printMatrix
 * relies on.
 */
public class Task3_3 {
    // Лист із кожною літерою
    public static List<String> letters = new ArrayList<String>();
    // Масив із усіма доступними буквами
    public static List<String> fiveAllowedLetters = new ArrayList<String>();
    // Масив із буквами та не буквами
    public static List<String> lettersAl = new ArrayList<String>();
    // Алфавіт
    public static List<String> alphabet = List.of("a", "b", "c", "d", "e", "g", "h", "k", "l", "m", "n", "o", "p");
    // Масив для вихідних об'єктів n-бітних елементів
    public static List<List<String>> nAndLetters = new ArrayList<List<String>>();
    // Масив для роботи зі строками for Matrix
    public static List<String> coordinatesOfLetters = new ArrayList<String>();
    // Лист, в кожному елементі якого стовпці (літера | 00000 | /00000 | /00000 | /00000
    public static List<List<String>> table = new LinkedList<List<String>>();
    // Значення функції для кожного вхідного набору
    public static List<List<String>> orLetters = new ArrayList<List<String>>();
    // Номер таблиці
    public static int numberOfTable = 0;
    // Користувачеві дані
    public static String userId;

    public static void main(String[] args) {

        // Arguments 0 to 4 are the input letters and argument 6 is the user id, so fewer than
        // seven arguments throws ArrayIndexOutOfBoundsException.
        List<String> list = List.of(args[0], args[1], args[2], args[3], args[4]);
        list.forEach(Task3_3::addAllowedLetters);
        String text = args[5];
        userId = args[6];

        // Matches one literal: an optional "/" and one ASCII letter other than lowercase "v",
        // which is reserved as the separator between terms.
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(text);
        String checkLetter;
        while (matcher.find()) {
            // For "/b", split("/") gives ["", "b"], so index 1 is the bare letter; without a slash
            // the match already is the letter.
            checkLetter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            if (!fiveAllowedLetters.contains(checkLetter)) {
                // Thrown outside the try block below, so an unknown letter ends main with an
                // uncaught exception rather than a printed message.
                throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", text, checkLetter));
            }
            letters.add(matcher.group());
        }
        // The three calls share numberOfTable and run in this order so table numbers follow on. A
        // RuntimeException from any of them skips the rest, and only its message is printed.
        try {
            printTruthTable(text);
            printTable(text);
            printMatrix(text);
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
        }
    }

    // Таблицы істинності
    public static void printTruthTable(String fun) {
        String[] partsOfFun = fun.split("v");
        LinkedList<Integer> countOfNand = new LinkedList<Integer>();
        // Each "v"-separated term feeds one NAND, so the term count is the NOR's input count.
        int countOfNor = partsOfFun.length;
        for (String part : partsOfFun) {
            // Removing spaces and slashes leaves one character per letter, so the length is the
            // term's input count. Single-letter terms are skipped, and each width is kept once, in
            // first-seen order.
            part = part.replace(" ", "").replace("/", "");
            if (part.length() != 1) {
                if (!countOfNand.contains(part.length())) {
                    countOfNand.add(part.length());
                }
            }
        }
        for (Integer valNand : countOfNand) {
            List<List<String>> andGateFun = new LinkedList<>();
            andGateFun.add(headerOfTruthTable(valNand, "f(0)"));
            // Rows 0 to n-1 put "0" on input i, "x" on the other inputs and "1" in the output
            // column. Row n sets every input to "1" and the output to "0". For n = 2 this gives
            // [0, x, 1], [x, 0, 1], [1, 1, 0].
            for (int i = 0; i <= valNand; i++) {
                List<String> tempList = new ArrayList<>();
                for (int j = 0; j <= valNand; j++) {
                    if (i != j && (i != valNand && j != valNand)) {
                        tempList.add("x");
                    } else if (i == j) {
                        tempList.add("0");
                    } else {
                        tempList.add("1");
                    }
                }
                andGateFun.add(tempList);
            }
            String tableTitle = String.format("Таблиця (3.3.%s) сингулярності %sI-НЕ(NAND%s)", numberOfTable, valNand, valNand);
            Table table = new Table(userId, numberOfTable);
            table.printTable(andGateFun, tableTitle);
            numberOfTable++;
        }
        List<List<String>> orGateFun = new LinkedList<>();
        orGateFun.add(headerOfTruthTable(countOfNor, "f(0)"));
        // Same layout as the NAND tables, sized by the number of terms.
        for (int i = 0; i <= countOfNor; i++) {
            List<String> tempList = new LinkedList<>();
            for (int j = 0; j <= countOfNor; j++) {
                if (j != i && (j != countOfNor && i != countOfNor)) {
                    tempList.add("x");
                } else if (j == i) {
                    tempList.add("0");
                } else {
                    tempList.add("1");
                }
            }
            orGateFun.add(tempList);
        }
        String tableTitle = String.format("Таблиця (3.3.%s) сингулярності %sАБО-НЕ(NOR%s)", numberOfTable, countOfNor, countOfNor);
        Table table = new Table(userId, numberOfTable);
        table.printTable(orGateFun, tableTitle);
        numberOfTable++;
    }

    // Рівні сигналу
    public static void printTable(String fun) {
        Random random = new Random();
        String[] partsOfFun = fun.split("v");
        // nextInt(27) gives 0 to 26, so the five consecutive inputs reach at most 30 and fit the
        // five bits decimalToBinary pads to.
        int startNumber = random.nextInt(27);
        List<Integer> randomNumbers = List.of(startNumber, startNumber + 1, startNumber + 2, startNumber + 3, startNumber + 4);
        String andGateOut;
        for (int i = 0; i < 5; i++) {
            List<String> nAndGateLetters = new ArrayList<>();
            for (String s : partsOfFun) {
                // Each term's AND over the current input set is inverted to give that term's NAND
                // output; one list per input set keeps the outputs in term order.
                andGateOut = logicAnd(s, decimalToBinary(randomNumbers.get(i)));
                nAndGateLetters.add(logicNot(andGateOut));
            }
            nAndLetters.add(nAndGateLetters);
        }
        for (int i = 0; i < nAndLetters.size(); i++) {
            // Each f0 is wrapped in a one-element list so it can be appended with addAll below.
            orLetters.add(List.of(logicOr(i)));
        }
        for (int i = 0; i < 6; i++) {
            List<String> part = new ArrayList<String>();
            // Row 0 is the header. Rows 1 to 5 show input set i-1: its decimal value, its five
            // bits in letter order, the inverted bits, the NAND outputs, then f0.
            if (i == 0) {
                part.add("№");
                part.add(String.join("", fiveAllowedLetters));
                part.add("/" + String.join("/", fiveAllowedLetters));
                for (String funPart : partsOfFun) {
                    part.add(String.format("/(%s)", funPart.replace(" ", "")));
                }
                part.add("f0");
                table.add(part);
            } else {
                List<String> partTwo = new ArrayList<String>();
                partTwo.add(String.valueOf(randomNumbers.get(i - 1)));
                String binaryNumber = decimalToBinary(randomNumbers.get(i - 1));
                partTwo.add(binaryNumber);
                partTwo.add(logicNot(binaryNumber));
                partTwo.addAll(nAndLetters.get(i - 1));
                partTwo.addAll(orLetters.get(i - 1));
                table.add(partTwo);
            }
        }
        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах (таблиця 3.3.%s)", numberOfTable);
        Table tablePrint = new Table(userId, numberOfTable);
        tablePrint.printTable(table, tableTitle);
        numberOfTable++;
    }

    /**
     * Records each literal as "literal=termIndex", then groups the term indexes by the literal's
     * position in lettersAl before passing them to Matrix.
     */
    public static void printMatrix(String fun) {
        String[] partsOfFun = fun.split("v");
        for (int i = 0; i < partsOfFun.length; i++) {
            String part = partsOfFun[i];
            part.replace(" ", "");
            Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
            Matcher matcher = pattern.matcher(part);
            while (matcher.find()) {
                coordinatesOfLetters.add(String.format("%s=%d", matcher.group(), i));
            }
        }
        // Число строк
        int rows = 10;
        // Создаем массив массивов нужного размера
        List<List<Integer>> result = new ArrayList<>(rows);
        // Ten rows, one for each entry of lettersAl: five letters and their negations.
        for (int i = 0; i < rows; i++) {
            result.add(new ArrayList<Integer>());
        }
        for (String coordinate : coordinatesOfLetters) {
            String[] parts = coordinate.split("=");
            String letter = parts[0];
            int value = Integer.parseInt(parts[1]);
            // With letters a b c d e, "/b" found in term 2 has index 3 in lettersAl, so 2 is added
            // to row 3. A literal repeated in one term adds that index twice.
            int index = lettersAl.indexOf(letter);
            result.get(index).add(value);
        }
        Matrix matrix = new Matrix(userId, lettersAl, "I-НЕ", "НЕ-АБО", numberOfTable);
        matrix.printMatrix(result, partsOfFun, fun, "3.3");
        numberOfTable++;
    }

    // Добавлення букв
    private static void addAllowedLetters(String letter) {
        fiveAllowedLetters.add(letter);
        lettersAl.add(letter);
        lettersAl.add("/" + letter);
    }

    // Логічні: *, +, НЕ
    private static String logicAnd(String fun, String number) {
        // Starts empty so the first literal's bit is taken as is and later ones are ANDed in. A
        // term with no letters returns "".
        String currBit = "";
        Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
        Matcher matcher = pattern.matcher(fun);
        while (matcher.find()) {
            boolean isNot = matcher.group().contains("/");
            String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
            // The bit position is the letter's position among the five inputs, with the first
            // input as the most significant bit; main has already checked that every letter is
            // among them.
            int indexOfLetter = fiveAllowedLetters.indexOf(letter);
            String digit = isNot ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));
            // Subtracting '0' turns each digit character into 0 or 1 for the bitwise AND. For
            // example, term "a/b" on "10011" gives a = 1 and /b = not 0 = 1, so the result is "1".
            currBit = currBit.isEmpty() ? digit : String.valueOf((currBit.charAt(0) - '0') & (digit.charAt(0) - '0'));
        }
        return currBit;
    }

    private static String logicOr(int index) {
        List<String> listPartOfAndGate = nAndLetters.get(index);
        String currBit = "";
        for (int i = 0; i < listPartOfAndGate.size(); i++) {
            // Inverting each NAND output restores that term's AND value, and these values are
            // ORed. NAND outputs ["1", "0"] become 0 and 1, giving "1"; an empty row returns "".
            currBit = currBit.isEmpty() ? logicNot(listPartOfAndGate.get(i)) : String.valueOf((currBit.charAt(0) - '0') | (logicNot(listPartOfAndGate.get(i)).charAt(0) - '0'));
        }
        return currBit;
    }

    /**
     * Any character other than '0' counts as 1.
     */
    private static String logicNot(char number) {
        return number == '0' ? "1" : "0";
    }

    /**
     * Inverts every character, so "00101" becomes "11010".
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

    private static String decimalToBinary(int decimal) {
        String binary = Integer.toBinaryString(decimal);
        // Left-pads to five digits, so 5 becomes "00101"; values above 31 come out longer than
        // five.
        while (binary.length() < 5) {
            binary = "0" + binary;
        }
        return binary;
    }

    private static List<String> headerOfTruthTable(int length, String outSymbol) {
        List<String> header = new ArrayList<>();
        // Column names come from alphabet, so length can be at most 13 before get throws. The last
        // column holds outSymbol.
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
