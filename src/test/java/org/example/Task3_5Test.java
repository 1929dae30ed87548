package org.example;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Task3_5Test {
    /** The program runs once per process, so each case starts from the lists a new process has. */
    @BeforeEach
    void startAsNewProcess() {
        Stream.of(Task3_5.fiveAllowedLetters, Task3_5.lettersAl, Task3_5.table, Task3_5.orLetters,
                Task3_5.outF, Task3_5.coordinatesOfLetters).forEach(List::clear);
        Task3_5.numberOfTable = 0;
    }

    @Test
    void drawsNandNorTablesSignalLevelsAndMatrix() throws Exception {
        String fun = "(a v /b v c)(/c v d)(/e)(/b v c v /d v e)";
        // NAND3, NAND2, NAND4, NOR4, then the signal levels and the matrix scheme.
        TestSupport.run(Task3_5::main, fun, "t35", "table_t35_0.png", "table_t35_3.png", "table_t35_4.png", "matrix_t35_5.png");
        TestSupport.assertSignalTable(Task3_5.table, fun);
    }

    @Test
    void twoClausesFillTheirNorColumns() throws Exception {
        String fun = "(a v b)(/c v d)";
        TestSupport.run(Task3_5::main, fun, "t35two");
        TestSupport.assertSignalTable(Task3_5.table, fun);
    }
}
