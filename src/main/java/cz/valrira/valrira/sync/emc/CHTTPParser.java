/*
 * Scans a character stream for literal HTML table tags and hands each table row's cell texts to a
 * client callback, without building a document tree. Parse drives a loop of SkipStreamTo and
 * ReadStreamTo calls. Each call reads characters until one tag of a given group has been seen in
 * full, and leaves that tag's index in FoundTokenIdx, which Parse then tests. The buffer indices
 * and the EOS flag are shared by all reads, so each scan resumes exactly where the previous one
 * stopped.
 */
package cz.valrira.valrira.sync.emc;

import cz.valrira.valrira.sync.COneWaySyncer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

class CHTTPParser {
    private static final int BUFFER_SIZE        = 1024;
    private static final String TABLE_TAG       = "<table>";
    private static final String TABLE_WITH_ATTR_TAG = "<table ";
    private static final String TABLE_END_TAG   = "</table>";
    private static final String ROW_TAG         = "<tr>";
    private static final String ROW_END_TAG     = "</tr>";
    private static final String CELL_TAG        = "<td>";
    private static final String CELL_END_TAG    = "</td>";
    /**
     * In every group the tag at index 0 continues the current loop in Parse and any other index
     * ends it; in TAGGRP_CELL_START, for example, a <td> opens another cell while a </tr> closes
     * the row. Tags are matched literally and case-sensitively, so <TD> or a <td> with attributes
     * is not seen as a cell.
     */
    private static final String[] TAGGRP_TABLE_START    = new String[]{TABLE_TAG, TABLE_WITH_ATTR_TAG};
    private static final String[] TAGGRP_ROW_START      = new String[]{ROW_TAG, TABLE_END_TAG};
    private static final String[] TAGGRP_CELL_START     = new String[]{CELL_TAG, ROW_END_TAG};
    private static final String[] TAGGRP_CELL_END       = new String[]{CELL_END_TAG};
    private static final String[] TAGGRP_CELL_NEXT      = new String[]{CELL_TAG, ROW_TAG, ROW_END_TAG};
    private static final String[] TAGGRP_TABLE_END      = new String[]{TABLE_END_TAG};

    /**
     * TableStart decides whether a table's rows are reported, and TableRow receives each row's
     * cell texts in order. TableStop follows each table whose start tag was found, whether it was
     * reported or skipped, unless an exception ends parsing first.
     */
    interface IParserClient {
        boolean TableStart();
        void TableRow(List<String> pValues) throws COneWaySyncer.CSyncerException;
        void TableStop();
    }

    static void Parse(InputStream pInputStream, IParserClient pClient) throws IOException, COneWaySyncer.CSyncerException {
        new CHTTPParser(pInputStream, pClient).Parse();
    }

    private Reader                  Ins;
    private char[]                  Buffer;
    private int                     BufLength;
    private int                     BufIdx;
    private IParserClient           Client;
    private boolean                 EOS;

    /**
     * Index, within the last token group, of the tag that ended the last scan; TokenFound sets it,
     * and it keeps its old value when a scan ends at end of stream.
     */
    private int                     FoundTokenIdx;

    private CHTTPParser(InputStream pInputStream, IParserClient pClient) {
        Ins = new BufferedReader(new InputStreamReader(pInputStream));
        Buffer = new char[BUFFER_SIZE];
        // Both indices start at the buffer size, so the first GetNextChar call sees an exhausted
        // buffer and reads from the stream.
        BufLength = BUFFER_SIZE;
        BufIdx = BUFFER_SIZE;
        Client = pClient;
        EOS = false;
    }

    private void Parse() throws IOException, COneWaySyncer.CSyncerException {
        List<String> CurrentTableRow = new ArrayList<String>();

        while (!EOS) {
            String Tmp;

            SkipStreamTo(TAGGRP_TABLE_START);
            // Reaching the end while looking for a table is the normal finish, so there is no
            // exception and no TableStop for it.
            if (EOS) {
                break;
            }
            boolean CoProcess = Client.TableStart();
            if (CoProcess) {
                SkipStreamTo(TAGGRP_ROW_START);
                // Loops while the last scan stopped on <tr>; stopping on </table> ends the table.
                while (0 == FoundTokenIdx) {
                    CurrentTableRow.clear();
                    SkipStreamTo(TAGGRP_CELL_START);
                    while (0 == FoundTokenIdx) {
                        // Reads the cell text up to </td>; any tags inside a cell stay in the
                        // returned text.
                        Tmp = ReadStreamTo(TAGGRP_CELL_END);
                        CurrentTableRow.add(Tmp);
                        // A <td> continues the row, while <tr> or </tr> ends it, so a row need not
                        // be closed before the next one begins.
                        SkipStreamTo(TAGGRP_CELL_NEXT);
                        if (EOS) {
                            throw new COneWaySyncer.CSyncerException("Unexpected end of file");
                        }
                    }
                    // The same list is cleared and refilled for each row, so a client that keeps
                    // values past TableRow must copy them.
                    Client.TableRow(CurrentTableRow);
                    // When the row ended on <tr>, this scan starts after that tag and looks for a
                    // further <tr> or </table>.
                    SkipStreamTo(TAGGRP_ROW_START);
                    if (EOS) {
                        throw new COneWaySyncer.CSyncerException("Unexpected end of file");
                    }
                }
            } else {
                // The client declined the table, so its content is skipped without collecting
                // cells.
                SkipStreamTo(TAGGRP_TABLE_END);
            }
            Client.TableStop();
        }
    }

    private void SkipStreamTo(String[] pTokens) throws IOException {
        ReadStreamTo(pTokens, false);
    }

    private String ReadStreamTo(String[] pTokens) throws IOException {
        return ReadStreamTo(pTokens, true);
    }

    /**
     * Keeps one counter per token, the number of its leading characters matched so far, and checks
     * for a complete match before each read, so no character past the closing tag is consumed.
     * With pKeepText every read character is appended and the matched tag is cut off afterwards:
     * reading Foo</td> appends eight characters and deletes the last five, giving Foo. At end of
     * stream EOS is set and the text read so far is returned untrimmed.
     */
    private String ReadStreamTo(String[] pTokens, boolean pKeepText) throws IOException {
        int TokenMatchIndices[] = new int[pTokens.length];
        int TokenMatchLengths[] = new int[pTokens.length];
        int CurrentChar = 0;


        for (int i = 0; i < TokenMatchIndices.length; i++) {
            TokenMatchIndices[i] = 0;
            TokenMatchLengths[i] = pTokens[i].length();
        }

        StringBuilder Ret = new StringBuilder();
        while (!TokenFound(TokenMatchIndices, TokenMatchLengths)) {
            CurrentChar = GetNextChar();
            if (CurrentChar == -1) {
                break;
            }
            if (pKeepText) {
                Ret.append((char)CurrentChar);
            }
            UpdateTokenIndices(pTokens, TokenMatchIndices, CurrentChar);
        }
        if (-1 == CurrentChar) {
            EOS = true;
        } else if (pKeepText) {
            Ret.delete(Ret.length() - TokenMatchLengths[FoundTokenIdx], Ret.length());
        }
        return Ret.toString();
    }

    /**
     * The first token in group order whose counter equals its length wins, and its index is
     * recorded in FoundTokenIdx as a side effect.
     */
    private boolean TokenFound(int[] pMatchedIndices, int[] pTokenLengths) {
        for (int i = 0; i < pMatchedIndices.length; i++) {
            if (pMatchedIndices[i] == pTokenLengths[i]) {
                FoundTokenIdx = i;
                return true;
            }
        }
        return false;
    }

    /**
     * On a mismatch the counter restarts at 1 when the character opens the token, else at 0.
     * Scanning <<td> for <td>: the first < gives 1, the second < misses t but restarts at 1, then
     * t, d and > bring it to 4. charAt never reaches past the token end because ReadStreamTo stops
     * as soon as any counter is complete.
     */
    private void UpdateTokenIndices(String[] pTokens, int[] pMatchedIndices, int pCurrentChar) {
        for (int i = 0; i < pTokens.length; i++) {
            if (pTokens[i].charAt(pMatchedIndices[i]) == pCurrentChar) {
                pMatchedIndices[i]++;
            } else {
                pMatchedIndices[i] = (pTokens[i].charAt(0) == pCurrentChar) ? 1 : 0;
            }
        }
    }

    /**
     * Refills the buffer once it is used up. Reader.read returns the number of characters read, or
     * -1 at end, and that value is kept in BufLength, so every later call also returns -1.
     */
    private int GetNextChar() throws IOException {
        if (BufIdx == BufLength) {
            BufLength = Ins.read(Buffer);
            BufIdx = 0;
        }
        if (BufLength >= 0) {
            return Buffer[BufIdx++];
        } else {
            return -1;
        }
    }
}
