package layout;

import java.util.ArrayList;

import util.Chars;
import util.Lists;
import util.ObjectStack;
import util.ParseEnvironment;
import util.StringUtil;
import util.TextBuffers;

/**
 * Parses the delimiter markup of the collected text pieces and
 * builds nodes from the paired delimiters.
 */
public abstract class MarkupParser extends NodeBuilder {

    public final ArrayList<String> pieces = new ArrayList<String>();

    @Override
    public boolean accept(MarkupNode tag) {
        switch (tag.getKind()) {
            case 12: {
                appendChild(tag);
                return true;
            }
            case 13:
            case 22: {
                beginText();
                Lists.add(pieces, tag.text);
                return true;
            }
            default: {
                return super.accept(tag);
            }
        }
    }

    /**
     * Joins the non-empty pieces with vertical tabs and ends the
     * result with a form feed.
     */
    public String joinPieces() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i).length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\u000b');
                }
                TextBuffers.append(pieces.get(i), builder);
            }
        }
        return builder.append('\f').toString();
    }

    public void parseMarkup(final ParseEnvironment env) {

        final String sgml = joinPieces();
        final ArrayList<MarkupSegment> composite = new ArrayList<MarkupSegment>();
        for (int cursor = 0; cursor < sgml.length(); ) {
            MarkupSegment token = new MarkupSegment();
            if (token.parse(cursor, sgml)) {
                Lists.add(composite, token);
                cursor += token.getLength();
            } else {
                if (!MarkupText.canSkip(token.stopIndex, token.remainder)) break;

                // continue after the position where parsing stopped
                cursor = token.stopIndex + 1;
            }
        }

        final OdfWriter cursor = new OdfWriter(7);
        for (MarkupSegment token : composite) {
            final String data = token.content;
            if (token.delimiters == null) {
                int h = data.length();

                token.delimiters = new ArrayList<Delimiter>();
                for (int j = 0; j < h; ) {
                    final char c = data.charAt(j);
                    Delimiter currentSpan;

                    switch (c) {
                        case '!': currentSpan = new BangDelimiter(token, j, 1);
                            break;
                        case '<': currentSpan = new LessThanDelimiter(token, j, 1, 1);
                            break;
                        case '>': currentSpan = new GreaterThanDelimiter(token, j, 1, 1);
                            break;
                        case '[': currentSpan = new OpenBracketDelimiter(token, j, 1);
                            break;
                        case ']': currentSpan = new CloseBracketDelimiter(token, j, 1);
                            break;
                        case '~': currentSpan = new TildeDelimiter(token, j);
                            break;
                        case '(': currentSpan = new OpenParenDelimiter(token, j, 1, 0);
                            break;
                        case ')': currentSpan = new CloseParenDelimiter(token, j, 1, 0);
                            break;
                        case '^': currentSpan = new CaretDelimiter(token, j, 1);
                            break;
                        case '*': currentSpan = new AsteriskDelimiter(token, j);
                            break;
                        case '_': currentSpan = new UnderscoreDelimiter(token, j);
                            break;
                        case '`': currentSpan = new BacktickDelimiter(token, j, Integer.MAX_VALUE);
                            break;
                        default:
                            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: "
                                    + StringUtil.format("Unexpected delimiter character '{0}'.", Character.valueOf(c)));
                    }
                    j += currentSpan.length();

                    Lists.add(token.delimiters, currentSpan);
                }
            }

            final ArrayList<Delimiter> tokens = token.delimiters;
            for (Delimiter node : tokens) {
                if (node.isActive()) {
                    cursor.insertAfter(node);
                    cursor.moveCursorTo(node);
                }
            }
        }

        // pair every delimiter that can close with its opener
        cursor.rewind();
        while (cursor.moveToPreviousNode()) {
            Delimiter tag, node = (Delimiter) cursor.advanceCursor();
            if (!node.canClose()) {
                // look ahead for the next delimiter that can close
                tag = (Delimiter) node.next;
                while (tag != null && !tag.canClose()) {
                    tag = (Delimiter) tag.next;
                }
            } else {
                tag = node;
            }

            if (tag != null) {
                cursor.requireMoveTo(tag);
                Delimiter parent = tag.findOpener();
                if (parent != null) {
                    rebalanceNodes(parent, tag, cursor);
                    if (parent.getType() == 8)
                        walkGroup((OpenParenDelimiter) parent, cursor);
                }
            }
        }

        // build nodes from the paired delimiters and the text between them
        cursor.rewind();

        final ObjectStack opening = new ObjectStack();
        Delimiter prev = null;
        while (cursor.moveToPreviousNode()) {
            Delimiter node = (Delimiter) cursor.advanceCursor();

            if (node.isPaired()) {
                if (prev != null) {
                    final byte prevType = prev.getType();
                    if (prevType == 10)
                        prev = ((BangDelimiter) prev).getBracket();
                }

                String txt = textBetween(sgml, prev,
                  (node.getType() == 11) ?  ((CaretDelimiter) node).getBase() : node);
                emitText(MarkupText.encode(txt).toString(), (prev == null));

                if (node.precedes(node.partner)) {
                    final MarkupNode tag = node.createNode();
                    opening.push(tag);
                    if (!accept(tag))
                        appendChild(tag);
                } else {
                    int height = opening.size();

                    MarkupNode group = (MarkupNode) opening.pop();
                    group.open = false;
                    byte type = group.getKind();

                    if (type == 10){
                        final ResolvableNode resolvable = (ResolvableNode) group;
                        resolvable.resolve(env);
                    }
                }
                prev = node;
            }
        }

        String last = textBetween(sgml,prev,null);
        emitText(MarkupText.encode(last).toString(), (prev == null));

        pieces.clear();
        pendingNode = null;
        pendingParent = null;
        pendingSibling = null;
        pendingStyle = null;
        pendingText = null;
    }

    /**
     * Collapses whitespace runs unless the current node kind is 22, 23
     * or 4, and appends the remaining text as a text node.
     */
    public final void emitText(String text, boolean atBodyStart) {
        if (StringUtil.hasText(text)) {
            MarkupNode tag = currentChild((byte) 0);
            byte pT = tag == null ? getContainerKind() : tag.getKind();
            if (pT != 22 && pT != 23 && pT != 4) {
                final StringBuilder parts = new StringBuilder();
                int offset = text.length();
                int whitespaceOffset = -1;
                for (int i = 0; i < offset; i++) {
                    char whitespaceChar = text.charAt(i);
                    if (whitespaceChar == '\u000b') {
                        parts.append(whitespaceChar);
                        whitespaceOffset = -1;
                    } else if (whitespaceChar == '\f') {
                        // the form feed ends the text, a pending run is dropped
                        whitespaceOffset = -1;
                        break;
                    } else if (Chars.isWhitespace(whitespaceChar)) {
                        if (whitespaceOffset == -1)
                            whitespaceOffset = i;
                    } else {
                        // keep the preceding whitespace run unless it starts the body
                        // or follows a piece separator
                        if ((whitespaceOffset == 0 && !atBodyStart)
                          || (whitespaceOffset > 0 && text.charAt(whitespaceOffset - 1) != '\u000b')) {
                            final String prevLast = TextRanges.slice(i, whitespaceOffset,
                              whitespaceOffset, whitespaceOffset, text);
                            TextBuffers.append(prevLast, parts);
                        }
                        parts.append(whitespaceChar);
                        whitespaceOffset = -1;
                    }
                }

                if ((whitespaceOffset == 0 && !atBodyStart)
                  || (whitespaceOffset > 0 && text.charAt(whitespaceOffset - 1) != '\u000b')) {
                    final String prevLast = text.substring(whitespaceOffset, text.length() - whitespaceOffset + whitespaceOffset);
                    TextBuffers.append(prevLast, parts);
                }

                text = parts.toString();
            }

            if (tag != null && (tag.getKind() == 8 || tag.findAncestor((byte) 8) != null))
                text = MarkupText.trimStart(text, MarkupText.TRIM_CHARS);

            if (text.length() > 0) {
                final MarkupNode node = new TextNode(text);
                if (!accept(node))
                    appendChild(node);
            }
        }
    }

    /**
     * Pairs the closer with its opener, deactivates weaker delimiters
     * between them and splits delimiter runs longer than the used length.
     */
    public static void rebalanceNodes(final Delimiter root, final Delimiter ref, final OdfWriter cur) {
        Delimiter original, parent, neighbor;

        if (((original = ref.pair(root)) != null)) {
            if (original.end < root.start) {
                cur.moveCursorTo(root);
                cur.insertBefore(original);
            } else {
                cur.moveCursorTo(ref);
                cur.insertAfter(original);
            }
            cur.moveCursorTo(ref);
        }

        neighbor = root.end < ref.start ? root : ref;
        final Delimiter last = root.end < ref.start ? ref : root;
        for (parent = (Delimiter) neighbor.next; parent != last; parent = (Delimiter) parent.next) {
            if (parent.isPaired() && parent.rank() < root.minRank())
                parent.deactivate();
        }
        if (!root.isPaired())
            return;
        neighbor = root.precedes(root.partner) ? root : root.partner;
        parent = root.precedes(root.partner) ? root.partner : root;
        while (neighbor.isPaired() && neighbor.length() > root.usedLength()) {
            cur.moveCursorTo(neighbor);
            neighbor = neighbor.split(root.usedLength());
            cur.insertBefore(neighbor);

            cur.moveCursorTo(parent);
            parent = parent.split(root.usedLength());
            cur.insertAfter(parent);

            if (neighbor.canPair(parent)) {
                neighbor.pair(parent);
            } else {
                ListNode previous = neighbor.previous;
                if (previous != null)
                    neighbor.merge((Delimiter) previous);
                ListNode next = parent.next;
                if (next != null)
                    parent.merge((Delimiter) next);
            }
            cur.moveCursorTo(parent);
        }
    }

    /**
     * Pairs the delimiter in front of a '(' group and the delimiters
     * that lie between them.
     */
    public static void walkGroup(final OpenParenDelimiter g, final OdfWriter walker) {
        Delimiter prevRef = (Delimiter) g.previous;
        Delimiter ref = (prevRef != null && prevRef
          .getType() == 7 && prevRef.end + 1 == g.start ? prevRef : null);
        Delimiter anchor = ref.isPaired() ? ref.partner.getType() == 11 ?
          ((CaretDelimiter) ref.partner).getBase() : ref.partner : ref.findOpener(), lookup;
        rebalanceNodes(anchor, ref, walker);
        lookup = (Delimiter) anchor.next;
        if ((anchor.getType() == 10)) {
            lookup = (Delimiter) lookup.next;
        }

        for (; lookup != ref; ) {
            if (lookup.isIgnored()) {
                lookup = (Delimiter) lookup.next;
                continue;
            }
            Delimiter contextLookup;
            if (!lookup.canClose()) {
                contextLookup = (Delimiter) lookup.next;
                while (contextLookup != null && !contextLookup.canClose()) {
                    contextLookup = (Delimiter) contextLookup.next;
                }
            } else {
                contextLookup = lookup;
            }
            if (contextLookup == null || contextLookup.end >= ref.start)
                break;
            Delimiter opener = contextLookup.findOpener();
            if (opener != null && anchor.end < opener.start) {
                rebalanceNodes(opener, contextLookup, walker);
                if ((opener.getType() == 8))
                    walkGroup((OpenParenDelimiter) opener, walker);
                lookup = (Delimiter) contextLookup.next;
                continue;
            }
            lookup = (Delimiter) lookup.next;
        }

    }

    public static String textBetween(final String sgml, Delimiter left, Delimiter right) {
        int     begin = left != null ?   left.end + 1 : 0;
        int     end   = right != null ? right.start   : sgml.length();
        int     span  =   end - begin;

        if (span == 0) { return ""; }
        if (span == sgml.length()) {
            return sgml;
        }
        return sgml.substring(begin, begin + span);
    }

}
