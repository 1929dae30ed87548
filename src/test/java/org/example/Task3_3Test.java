package org.example;

import org.junit.jupiter.api.Test;

class Task3_3Test {
    @Test
    void drawsNandNorTablesSignalLevelsAndMatrix() throws Exception {
        String fun = "a/bc v /cd v /e v /bc/de";
        // NAND3, NAND2, NAND4, NOR4, then the signal levels and the matrix scheme.
        TestSupport.run(Task3_3::main, fun, "t33", "table_t33_0.png", "table_t33_3.png", "table_t33_4.png", "matrix_t33_5.png");
        TestSupport.assertSignalTable(Task3_3.table, fun);
    }
}
