/*
 * Reads five variable letters, a function and an id from the command line, and prints singularity
 * tables, a table of signal levels on random inputs, and a letter-to-clause matrix. The function
 * is written as parenthesised clauses whose literals are joined by "v" and negated by a leading
 * "/". main checks the literals, then calls printTruthTable, printTable and printMatrix in that
 * order. Each of these builds rows in static lists and passes them to Table or Matrix with userId
 * and the shared numberOfTable counter, then increments the counter so the next printed table gets
 * the next number.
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
import java.util.stream.IntStream;

import org.example.dependency.Matrix;
import org.example.dependency.Table;

public class Task3_5 {
  public static List<String> fiveAllowedLetters = new ArrayList<>();
  /**
   * Column labels for singularity-table headers; with 13 entries, headerOfTruthTable can label at
   * most 13 inputs.
   */
  public static List<String> alphabet =  List.of("a","b", "c", "d", "e", "g", "h", "k", "l", "m", "n", "o", "p");
  /**
   * Filled by addAllowedLetters as letter, then its negation, so with letters a..e the order is
   * [a, /a, b, /b, ...] and the size is 10, matching the ten rows printMatrix allocates.
   */
  public static List<String> lettersAl = new ArrayList<>();
  public static List<List<String>> table = new LinkedList<>();
  /**
   * One list per random input row of printTable, holding the NOR output of every clause for that
   * row.
   */
  public static List<List<String>> orLetters = new ArrayList<>();
  /**
   * One single-element list per random input row, holding the f0 bit that printTable derives from
   * the matching orLetters row.
   */
  public static List<List<String>> outF = new ArrayList<>();
  public static Map<String, String> tableOfG = new LinkedHashMap<>();
  public static List<String> coordinatesOfLetters = new ArrayList<>();
  /**
   * Shared across all printing methods, so the call order in main decides each table's number.
   */
  public static int numberOfTable = 0;
  private static String userId;



  public static void main(String[] args) {
    // Needs at least seven arguments: five letters, the function text and the user id.
    List<String> list = List.of(args[0], args[1], args[2], args[3], args[4]);
    list.forEach(Task3_5::addAllowedLetters);
    String text = args[5];
    userId = args[6];
    // Splitting on ")" and removing "(" turns "(avb)(/cvd)" into ["avb", "/cvd"]; split drops the
    // trailing empty string.
    String[] partsOfFun = Arrays
            .stream(text.split("\\)"))
            .map(e -> e.replace("(", ""))
            .toArray(String[]::new);

    for (String element : partsOfFun) {
      // Each literal, stripped of "/" and spaces, must be one of the five letters.
      Arrays.stream(element.split("v"))
              .map(e -> e.replace("/", "").trim())
              .filter(e -> !fiveAllowedLetters.contains(e))
              .findFirst()
              .ifPresent(e -> {
                // This is thrown before the try block, so it ends the program instead of being
                // printed by the handler below.
                throw new RuntimeException(String.format("Ваша ФАЛ %s не містить букву %s", text, e));
              });
    }
    try {
      printTruthTable(text);
      printTable(partsOfFun);
      printMatrix(partsOfFun, text);
    } catch (RuntimeException e) {
      System.out.println(e.getMessage());
    }
  }

      ////////////////////////////truth TABLE///////////////////////////////////
      public static void printTruthTable(String fun) {
        String[] partsOfFun = Arrays
                .stream(fun.split("\\)"))
                .map(e -> e.replace("(", ""))
                .toArray(String[]::new);

        // Distinct clause sizes in first-seen order; a size-1 clause gets no NAND table.
        LinkedList<Integer> countOfNand = new LinkedList<>();
        int countOfNor = partsOfFun.length;

        for (String e : partsOfFun) {
          // After removing spaces, "/" and "v", the length equals the number of literals, e.g.
          // "av/b" becomes "ab" with length 2.
          e = e.replace(" ", "").replace("/", "").replace("v", "");
          if (e.length() != 1 && !countOfNand.contains(e.length())) {
            countOfNand.add(e.length());
          }
        }

        for (Integer value : countOfNand) {
          List<List<String>> andGateFun = new LinkedList<>();
          andGateFun.add(headerOfTruthTable(value, "f(0)"));
          // Builds value+1 rows: the diagonal is "0", the last row and column are "1", and other
          // cells are "x". For value 2 the rows are [0,x,1], [x,0,1], [1,1,0].
          for (int i = 0; i <= value; i++) {
            List<String> tempList = new ArrayList<>();
            for (int j = 0; j <= value; j++) {
              if (i == j) tempList.add("0");
              else if (i == value || j == value) tempList.add("1");
              else tempList.add("x");
            }
            andGateFun.add(tempList);
          }
          String tableTitle = String.format("Таблиця (3.5.%s) сингулярності %sI-НЕ(NAND%s)", numberOfTable, value, value);
          Table table = new Table(userId, numberOfTable);
          table.printTable(andGateFun, tableTitle);
          numberOfTable++;
        }

        List<List<String>> orGateFun = new LinkedList<>();
        // The NOR table uses the clause count as its input count and has the same shape as the
        // NAND tables.
        orGateFun.add(headerOfTruthTable(countOfNor, "f(0)"));
        for (int i = 0; i <= countOfNor; i++) {
          List<String> tempList = new LinkedList<>();
          for (int j = 0; j <= countOfNor; j++) {
            if (j == i) tempList.add("0");
            else if (j == countOfNor || i == countOfNor) tempList.add("1");
            else tempList.add("x");
          }
          orGateFun.add(tempList);
        }
        String tableTitle = String.format("Таблиця (3.5.%s) сингулярності %sАБО-НЕ(NOR%s)", numberOfTable, countOfNor, countOfNor);
        Table table = new Table(userId, numberOfTable);
        table.printTable(orGateFun, tableTitle);
        numberOfTable++;
      }


      ////////////////////////////////////Matrix/////////////////////////////////
      public static void printMatrix(String [] partsOfFun, String fun){
        for (int i = 0; i < partsOfFun.length; i++) {
          final int finalI = i;
          List<String> part = Arrays
                  .stream(partsOfFun[i].split("v"))
                  .map(e -> e.replace(" ", ""))
                  .toList();

          part.forEach(e -> {
            // Matches one letter other than "v", with an optional "/" before it, so "/a" and "b"
            // are separate literals.
            Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
            Matcher matcher = pattern.matcher(e);
            while (matcher.find()) {
              coordinatesOfLetters.add(String.format("%s=%d", matcher.group(), finalI));
            }
          });
        }

        // Ten rows, one per entry of lettersAl.
        List<List<Integer>> result = new ArrayList<>(10);

        for (int i = 0; i < 10; i++) {
          result.add(new ArrayList<>());
        }


        coordinatesOfLetters.forEach(e -> {
          String[] parts = e.split("=");
          String letter = parts[0];
          int value = Integer.parseInt(parts[1]);

          // Appends the clause index to the row of that literal, so row k lists the clauses that
          // contain lettersAl[k]; a repeated literal adds its index twice.
          int index = lettersAl.indexOf(letter);
          result.get(index).add(value);
        });

        Matrix matrix = new Matrix(userId, lettersAl, "АБО-НЕ", "НЕ-I", numberOfTable);
        matrix.printMatrix(result, partsOfFun ,fun,"3.5");
        numberOfTable++;
      }

      ///////////////////////////////////////Table///////////////////////////////////////////////////////////////////
      public static void printTable(String [] partsOfFun) {
        Random random = new Random();
        // Start values from 0 to 26 keep the five consecutive inputs at 30 or below, so they fit
        // the 5-bit words of decimalToBinary.
        int startNumber = random.nextInt(27);
        List<String> list = Arrays.stream(partsOfFun).toList();

        List<Integer> randomNumbers = IntStream
                .range(0, 5)
                .map(e -> startNumber + e)
                .boxed()
                .toList();

        for (int i = 0; i < 5; i++) {
          List<String> norGateLetters = new ArrayList<>();
          for (String s : list) {
            String resOfOr = logicOr(s, decimalToBinary(randomNumbers.get(i)));
            // NOR of a clause is the complement of its OR over the literals.
            norGateLetters.add(logicNot(resOfOr));
          }
          orLetters.add(norGateLetters);
        }

        for (int i = 0; i < 5; i++) {
          List<String> norGateRes = orLetters.get(i);
          String currBit = "";
          for (String nor : norGateRes) {
            String orRes = logicNot(nor);
            // Inverts each NOR back to the clause OR and ANDs the results; with no clauses,
            // currBit stays empty.
            currBit = currBit.isEmpty() ? orRes : String.valueOf((currBit.charAt(0) - '0') & (orRes.charAt(0) - '0'));
          }
          outF.add(List.of(currBit));
        }

        for (int i = 0; i < 6; i++) {
          List<String> part = new ArrayList<>();
          if (i == 0) {
            part.add("№");
            part.add(String.join("", fiveAllowedLetters));
            // Header for the complemented input column, e.g. "/a/b/c/d/e".
            part.add("/" + String.join("/", fiveAllowedLetters));
            for (String funPart : list) {
              part.add("/(" + funPart.replace(" ", "") + ")");
            }

            for(Map.Entry<String, String> entry : tableOfG.entrySet()){
              part.add(entry.getKey());
            }
            part.add("f0");
            table.add(part);
          } else {
            List<String> partTwo = new ArrayList<>();
            partTwo.add(String.valueOf(randomNumbers.get(i - 1)));
            String binaryNumber = decimalToBinary(randomNumbers.get(i - 1));
            partTwo.add(binaryNumber);
            // The complement of the whole 5-bit word, matching the "/a/b/..." header.
            partTwo.add(logicNot(binaryNumber));
            partTwo.addAll(orLetters.get(i - 1));
            partTwo.addAll(outF.get(i - 1));
            table.add(partTwo);
          }
        }

        String tableTitle = String.format("Рівні сигналу на виході кожного елементу на довільних вхідних наборах (таблиця 3.5.%s)", numberOfTable);
        Table table = new Table(userId, numberOfTable);
        table.printTable(Task3_5.table, tableTitle);
        numberOfTable++;
      }

  ////////////////////////////Help_Functions////////////////////////////////////

  private static String logicOr(String fun, String number) {
    String currBit = "";
    Pattern pattern = Pattern.compile("/?[a-zA-Z&&[^v]]");
    Matcher matcher = pattern.matcher(fun);
    while (matcher.find()) {
      boolean isNot = matcher.group().contains("/");
      // Strips the "/" to get the bare letter; isNot records the negation.
      String letter = matcher.group().contains("/") ? matcher.group().split("/")[1] : matcher.group();
      // The letter's position selects its bit, and the first letter reads the leftmost bit.
      int indexOfLetter = fiveAllowedLetters.indexOf(letter);
      String digit = isNot ? logicNot(number.charAt(indexOfLetter)) : String.valueOf(number.charAt(indexOfLetter));
      // ORs the literal values. With number "00101", "/a" reads '0' and becomes "1", so the clause
      // result is "1"; a clause with no letters returns "".
      currBit = currBit.isEmpty() ? digit : String.valueOf((currBit.charAt(0) - '0') | (digit.charAt(0) - '0'));
    }
    return currBit;
  }

  private static String decimalToBinary(int decimal) {
    String binary = Integer.toBinaryString(decimal);
    // Left-pads to five digits: 6 becomes "110" and then "00110". Values of 32 or more give longer
    // strings.
    return String.format("%5s", binary).replace(' ', '0');
  }

  private static String logicNot(String number) {
    StringBuilder sb = new StringBuilder();
    for (char c : number.toCharArray()) {
      // Only '0' becomes "1"; any other character becomes "0".
      if (c == '0') sb.append("1");
      else sb.append("0");
    }
    return sb.toString();
  }

  private static String logicNot(char number) {
    return number == '0' ? "1" : "0";
  }

  private static void addAllowedLetters(String letter) {
    fiveAllowedLetters.add(letter);
    lettersAl.add(letter);
    lettersAl.add("/" + letter);
  }

  private static List<String> headerOfTruthTable(int length, String outSymbol) {
    List<String> header = new ArrayList<>();
    // Uses the first length labels of alphabet and puts outSymbol in the last column.
    for (int i = 0; i <= length; i++) {
      if (i == length) header.add(outSymbol);
      else header.add(alphabet.get(i));
    }
    return header;
  }

}
