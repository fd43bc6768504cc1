/*
 * Collects the tokens related to a given token, with the relation chosen by the mode fixed at
 * construction. The modes cover the token itself, the table root, earlier or later tokens under
 * the parent, row lookups, gathered descendants and the chain of ancestors. They draw on getParent
 * and gather from BaseCollector and on the NodeTable held as source. trimLast affects only mode
 * 10, and an empty list means nothing matched.
 */
package layout;

import font.subset.ListUtil;
import java.util.ArrayList;
import java.util.Collections;

public final class TokenCollector extends BaseCollector {
    public final int mode;

    public TokenCollector(int mode, NodeTable table, boolean trimLast) {
        super(table, trimLast);
        this.mode = mode;
    }

    @Override
    public final ArrayList collect(Token token) {
        switch (mode) {
            // Mode 0 returns just the token. Mode 1 ignores the token and returns the table root.
            case 0: {
                ArrayList tokens = new ArrayList();
                ListUtil.add(tokens, token);
                return tokens;
            }
            case 1: {
                ArrayList tokens = new ArrayList();
                ListUtil.add(tokens, ((NodeTable) this.source).getRoot());
                return tokens;
            }
            // Modes 2 and 3 take the parent's gathered tokens (gather kind 2 or 3) and keep those
            // before this token. If the token is not among them, the whole list is returned.
            // Example: with gathered tokens [a, b, c] and token c, indexOf gives 2, so slice(0, 2)
            // returns [a, b].
            case 2: {
                Token par = getParent(token);
                if (par == null) {
                    return new ArrayList();
                } else {
                    ArrayList pardescendants = gather(2, par);
                    return !pardescendants.contains(token) ? pardescendants : ListUtil.slice(pardescendants, 0, pardescendants.indexOf(token));
                }
            }
            case 3: {
                Token par = getParent(token);
                if (par == null) {
                    return new ArrayList();
                } else {
                    ArrayList pardescendants = gather(3, par);
                    return !pardescendants.contains(token) ? pardescendants : ListUtil.slice(pardescendants, 0, pardescendants.indexOf(token));
                }
            }
            // Mode 4 finds the row of a type 2 token by its position, or of a type 3 or 5 token by
            // its node, and returns the token at the row's cell. Any other type, or no row, gives
            // an empty list.
            case 4: {
                ArrayList tokens = new ArrayList();
                int type = token.getType();
                NodeTable table = (NodeTable) this.source;
                Row row;
                if (type != 2) {
                    if (type != 3 && type != 5) {
                        return tokens;
                    }
                    row = table.findRow(token.node);
                } else {
                    row = table.getRow(token.position);
                }
                if (row != null) {
                    tokens.add(table.getToken(row.cell));
                }
                return tokens;
            }
            // Mode 5 never collects anything.
            case 5: {
                return new ArrayList();
            }
            // Mode 6 is the counterpart of mode 2 and returns the tokens after this one. For [a,
            // b, c] and token a, index 0 gives start 1 and count 3 - 0 - 1 = 2, so [b, c]. A token
            // absent from the list gives an empty result rather than the whole list.
            case 6: {
                Token par = getParent(token);
                if (par == null) {
                    return new ArrayList();
                } else {
                    ArrayList pardescendants = gather(2, par);
                    if (!pardescendants.contains(token)) {
                        return new ArrayList();
                    } else {
                        int index = pardescendants.indexOf(token);
                        int start = index + 1;
                        int count = pardescendants.size() - index - 1;
                        return ListUtil.slice(pardescendants, start, count);
                    }
                }
            }

            // Mode 7 returns the tokens after this one in the parent's gather kind 3 list. Type 1
            // and unlisted types give nothing.
            case 7: {
                Token par = getParent(token);
                if (par == null) {
                    return new ArrayList();
                } else {
                    ArrayList pardescendants = gather(3, par);
                    if (!pardescendants.contains(token)) {
                        return new ArrayList();
                    } else {
                        int start;
                        switch (token.getType()) {
                            case 1: {
                                return new ArrayList();
                            }
                            // For a type 2 token the slice starts at its row's end token, which is
                            // included, rather than just after the token itself.
                            case 2: {
                                Position position = token.position;
                                NodeTable table = (NodeTable) this.source;
                                Row row = table.getRow(position);
                                Token rowEnd = table.getToken(row.end);
                                start = pardescendants.indexOf(rowEnd);
                                break;
                            }
                            case 3:
                            case 5: {
                                start = pardescendants.indexOf(token) + 1;
                                break;
                            }
                            default: {
                                return new ArrayList();
                            }
                        }
                        return ListUtil.slice(pardescendants, start, pardescendants.size() - start);
                    }
                }
            }

            // Mode 8 puts the token first, followed by its gather kind 3 tokens.
            case 8: {
                ArrayList tokens = new ArrayList();
                ListUtil.add(tokens, token);
                ListUtil.addAll(tokens, gather(3, token));
                return tokens;
            }
            // Mode 9 walks the gather kind 2 tokens and, after each type 2 entry, inserts that
            // entry's gather kind 3 tokens. Each owner is therefore followed directly by its
            // nested tokens.
            case 9: {
                ArrayList entries = gather(2, token);
                ArrayList result = new ArrayList();

                for (int i = 0, size = entries.size(); i < size; i++) {
                    Token entry = (Token) entries.get(i);
                    ListUtil.add(result, entry);
                    if (entry.getType() == 2) {
                        ListUtil.addAll(result, gather(3, entry));
                    }
                }
                return result;
            }
            // Mode 10 applies only to type 1 and 2 tokens. For each row at the token's position it
            // adds the start, body and end tokens, in that order.
            case 10: {
                ArrayList tokens = new ArrayList();
                int type = token.getType();

                if (type != 1 && type != 2) {
                    return tokens;
                }

                Position p = token.position;
                NodeTable body = (NodeTable) this.source;
                ArrayList<Row> rows = (ArrayList<Row>) body.getRows(p);
                for (int i = 0; i < rows.size(); i++) {
                    Row r = rows.get(i);
                    tokens.add(body.getToken(r.start));
                    tokens.add(body.getToken(r.body));
                    // With trimLast set, the last row's end token is left out; two rows then give
                    // five tokens instead of six.
                    if (i != rows.size() - 1
                            || !trimLast) {
                        tokens.add(body.getToken(r.end));
                    }
                }

                return tokens;

            }
            // Mode 11 returns the gather kind 0 tokens with the token itself appended last.
            case 11: {
                ArrayList tokens = gather(0, token);
                ListUtil.add(tokens, token);
                return tokens;
            }
            // Any other mode climbs getParent until it returns null, then reverses the list. The
            // outermost ancestor comes first and the direct parent last, and the token itself is
            // not included.
            default: {
                ArrayList tokens = new ArrayList();
                do {
                    token = getParent(token);
                    if (token != null) {
                        ListUtil.add(tokens, token);
                    }
                } while (token != null);

                Collections.reverse(tokens);
                return tokens;
            }
        }
    }
}
