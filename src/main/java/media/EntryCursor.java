/*
 * Cursor whose role is fixed by kind at construction. It can enumerate the slots of an int, string
 * or object dictionary, step a packed-table state machine over bytes, hold a tag table read from
 * an indexed stream, carry a sample size with a count, or serve as the shared default instance.
 * The roles share the same three fields, so expectedModCount is a modification-count snapshot, a
 * machine state or a fixed size, and index is a slot, a character length or a count. Each method
 * casts source to its own type, so callers may use only the methods that match the kind they
 * built.
 */
package media;

import F0.f_2;

import app.adapter.AdListenerAdapter;

import detector.StateModel;

import java.util.ArrayList;

import q0.M;

import t1.B_2;
import t1.c;
import t1.u_2;

import collection.ObjectDictionary;

import layout.BufferElement;
import layout.TagEntry;
import layout.CursorElement;
import layout.ModelElement;
import layout.IndexReader;
import layout.OdfWriter;

import font.subset.ElementStack;
import font.subset.ByteInput;
import font.subset.IntDictionary;
import font.subset.StringDictionary;

public final class EntryCursor implements f_2 {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there never hands another
     * thread a partly constructed object.
     */
    public static volatile EntryCursor sharedInstance;
    /**
     * For dictionary kinds, this is the modCount snapshot that advance checks. For kind 2 it is
     * the current machine state, starting at 0. For kind 1 it is the fixed sample size, or -1 when
     * sizes come from source.
     */
    public int expectedModCount;

    /**
     * Selects the role: 1 sample sizes, 2 byte decoding, 4 tag table, 6 string dictionary, 7
     * object dictionary. advance treats every other value as an int dictionary.
     */
    public final int kind;
    public Object source;
    /**
     * During enumeration this is the current slot, and -1 marks a finished walk that the current*
     * accessors reject; other kinds store a character length or a count here.
     */
    public int index;

    public EntryCursor(int kind) {
        this.kind = kind;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static EntryCursor getInstance() {
        if (sharedInstance == null) {
            synchronized (EntryCursor.class) {
                if (sharedInstance == null) {
                    sharedInstance = new EntryCursor();
                }
            }
        }
        return sharedInstance;
    }

    @Override
    public int a() {
        // -1 is the kind-1 marker for a zero size in the atom, so each call then asks source.u()
        // instead of returning a fixed value.
        return expectedModCount == -1 ? ((u_2) source).u() : expectedModCount;
    }

    @Override
    public int b() {
        // Unlike a(), this returns the raw field, so the -1 marker is visible here.
        return expectedModCount;
    }

    @Override
    public int c() {
        // For kind 1 this is the second u() value read in the constructor.
        return index;
    }

    public boolean advance() {
        int next;
        switch (kind) {
            default: {
                // Enumeration fails fast if the dictionary's modCount has moved since the
                // snapshot. No constructor here sets the snapshot for dictionary kinds, so whoever
                // starts an enumeration must copy modCount into expectedModCount.
                int modCount = ((IntDictionary) source).modCount;
                if (expectedModCount != modCount) {
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }
                boolean usedBuckets;
                // Steps past slots whose hash code is negative. Example: index -1, count 3,
                // hashCodes {5, -1, 7}: the first call lands on 0, the second skips 1 and lands on
                // 2, and the third reaches 3 and returns false with index reset to -1.
                do {
                    next = index;
                    next = next + 1;
                    index = next;
                    usedBuckets = true;
                    if (next >= ((IntDictionary) source).count) {
                        index = -1;
                        return false;
                    }
                } while (((IntDictionary) source).hashCodes[next] < 0);
                return usedBuckets;
            }

            // Same walk as the default branch, over a StringDictionary.
            case 6: {
                int modCount = ((StringDictionary) source).modCount;
                if (expectedModCount != modCount) {
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }
                boolean usedBuckets;
                do {
                    next = index;
                    next = next + 1;
                    index = next;
                    usedBuckets = true;
                    if (next >= ((StringDictionary) source).count) {
                        index = -1;
                        return false;
                    }
                } while (((StringDictionary) source).hashCodes[next] < 0);
                return usedBuckets;
            }
            // Same walk again, over an ObjectDictionary.
            case 7: {
                int modCount = ((ObjectDictionary) source).modCount;
                if (expectedModCount != modCount) {
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }
                boolean usedBuckets;
                do {
                    next = index;
                    next = next + 1;
                    index = next;
                    usedBuckets = true;
                    if (next >= ((ObjectDictionary) source).count) {
                        index = -1;
                        return false;
                    }
                } while (((ObjectDictionary) source).hashCodes[next] < 0);
                return usedBuckets;
            }
        }
    }

    /**
     * Feeds one byte to the state machine in source and returns the new state, which is also kept
     * in expectedModCount. The & 255 keeps negative bytes in 0..255; byte 65 reads its class from
     * word 8 at shift 4.
     */
    public int decodeByte(byte b) {
        StateModel model = (StateModel) source;
        // The class and state tables pack eight 4-bit entries into each int.
        int byteClass = ((int[]) ((AdListenerAdapter) model.classTable).data)[(b & 255) >> 3] >>
                ((b & 7) << 2) &
                    0xF;
        int state = expectedModCount;
        // index is set only at state 0, to the charLengths entry for this byte's class, so it
        // keeps the length chosen by the first byte of a sequence.
        if (state == 0) {
            index = ((int[]) model.charLengths)[byteClass];
        }
        // The next state sits at row state, column byteClass of the state table, unpacked the same
        // way. Example: state 1, classFactor 16, byteClass 3 give cell 19, read from word 2 at
        // shift 12.
        int cell = (state * model.classFactor) + byteClass;
        expectedModCount = ((int[]) ((AdListenerAdapter) model.stateTable).data)[cell >> 3]
                >> ((cell & 7) << 2) & 0xF;
        return expectedModCount;
    }

    /**
     * Valid only while advance has left index on a slot; index -1 throws.
     */
    public String currentKey() {
        if (index == -1)
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        return (String) ((StringDictionary) source).keys.get(index);
    }

    /**
     * Reads the value at the same slot as currentKey.
     */
    public Object currentValue() {
        if (index == -1)
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        return ((StringDictionary) source).values.get(index);
    }

    /**
     * IntDictionary keys and values are arrays rather than lists.
     */
    public int currentIntKey() {
        if (index == -1)
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        return ((IntDictionary) source).keys[index];
    }

    public int currentIntValue() {
        if (index == -1)
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
        return ((IntDictionary) source).values[index];
    }

    /**
     * ObjectDictionary values are read as an ArrayList; this class has no key accessor for that
     * dictionary.
     */
    public Object currentItem() {
        if (index == -1)
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
       return ((ArrayList) ((ObjectDictionary) source).values).get(index);
    }

    /**
     * Checks the top for a buffer, then a cursor, then a model, popping at most one of each. All
     * three are taken only when model lies below cursor below buffer. A top element of another
     * type stays on the stack, and fields with no match keep OdfWriter's defaults.
     */
    public OdfWriter collectStack() {
        OdfWriter context = new OdfWriter();
        ElementStack output = (ElementStack) source;
        if (output.size() > 0 && output.peek() instanceof BufferElement) {
            context.buffer = (BufferElement) output.pop();
        }
        if (output.size() > 0 && output.peek() instanceof CursorElement) {
            context.cursor = (CursorElement) output.pop();
        }
        if (output.size() > 0 && output.peek() instanceof ModelElement) {
            context.model = (ModelElement) output.pop();
        }
        return context;
    }

    /**
     * Kind 0 instance built by getInstance, with fixed values 3 and 9 and no source.
     */
    public EntryCursor()
    {
        this(0);
        expectedModCount = 3;
        index = 9;
    }

    /**
     * Reads a marker, the tag table offset, 16 skipped bytes, an int kept in expectedModCount and
     * 28 skipped bytes. It then seeks to the offset and reads a second marker, the table length
     * and an int kept in index.
     */
    public EntryCursor(IndexReader reader) {
        this(4);
        int i;
        int tagTableOffset;
        int tagTableLength;
        int tagCount;
        ByteInput input;
        reader.expect(0x494E4458);
        tagTableOffset = reader.readUnsignedInt();
        reader.skip(16);
        expectedModCount = reader.readInt();
        reader.skip(28);
        input = reader.input;
        long offset = tagTableOffset;
        // The int offset is widened and masked to 32 unsigned bits, so an offset above 2^31 is not
        // sign-extended into a negative seek.
        input.stream.seek(offset & 0xffffffffL);
        reader.expect(0x54414758);
        tagTableLength = reader.readInt();
        index = reader.readInt();
        // Each tag entry takes four bytes after a 12-byte header.
        tagCount = (tagTableLength - 12) / 4;
        // Example: length 52 gives 10 entries. A length of 8 or less gives a negative count, and
        // the allocation throws NegativeArraySizeException.
        source = new TagEntry[tagCount];
        i = 0;
        // Each entry is four single bytes in the order tag, count, mask, flag; flag is true only
        // for byte value 1.
        while (i < tagCount) {
            ((TagEntry[]) source)[i] = new TagEntry();
            ((TagEntry[]) source)[i].tag = input.readByte();
            ((TagEntry[]) source)[i].count = input.readByte();
            ((TagEntry[]) source)[i].mask = input.readByte();
            ((TagEntry[]) source)[i].flag = input.readByte() == 1;
            i += 1;
        }
    }

    /**
     * Kind 2 starts the machine at state 0, so the first decodeByte sets index.
     */
    public EntryCursor(StateModel decoder) {
        this(2);
        source =  decoder;
        expectedModCount = 0;
    }

    /**
     * Kind 1: after stsz.B(12), the first u() value is the sample size, and the second is kept in
     * index and returned by c().
     */
    public EntryCursor(F0.b_2 stszAtom, M format) {
        this(1);
        u_2 stsz;
        int sampleSize;
        stsz = stszAtom.c;
        source =  stsz;
        stsz.B(12);
        sampleSize = stsz.u();
        if ("audio/raw".equals(format.l)) {
            int defSampleSize;

            defSampleSize =
                B_2.w(format.A, format.y);
            // For raw audio the size must be a nonzero multiple of the size B_2.w derives from the
            // format; otherwise a warning is logged and the size is replaced. Example: derived 4
            // and stsz 6 give 6 % 4 = 2, so 4 is used; stsz 8 is kept.
            if (sampleSize == 0 || (sampleSize % defSampleSize) != 0) {
                c.L("AtomParsers",
                        (("Audio sample size mismatch. stsd sample size: "
                                + defSampleSize)
                                + ", stsz sample size: "
                                + sampleSize));
                sampleSize = defSampleSize;
            }
        }
        // Zero becomes -1 so that a() defers to source on every call.
        expectedModCount = sampleSize == 0 ? -1 : sampleSize;
        index = stsz.u();
    }
}
