package dicom.transfersyntax;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * DICOM transfer syntaxes: a registered syntax and its copy are one key in a hash set.
 */
public class TransferSyntaxTest {

    @Test
    public void syntaxAndItsCopyAreOneKey() {
        TransferSyntax syntax = TransferSyntaxes.findByUid("1.2.840.10008.1.2.4.50");
        assertEquals(1, new HashSet<>(List.of(syntax, syntax.copy())).size());
    }
}
