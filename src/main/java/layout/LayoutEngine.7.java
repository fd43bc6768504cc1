package layout;

import font.subset.Justification;

/**
 * Abstract holder for the static RTF writer below; no instance is needed to call writeProperties.
 */
public abstract class LayoutEngine {

    /**
     * Write the given properties as RTF.
     */
    public static void writeProperties(PropertyList properties, RtfWriter writer) {
        // Properties are written in the list's own index order, so the RTF keyword order follows
        // the list, and an empty list writes nothing.
        for (int i = 0; i < properties.getCount(); i++) {
            int id = properties.getId(i);
            Object value = properties.getValue(i);
            // An id with no case here writes nothing and raises no error. Each case casts the
            // value to the type it expects, so a null value throws NullPointerException and a
            // value of another type throws ClassCastException.
            switch (id) {
                case 15010:
                    int mcjc = (Integer) value;
                    writer.writeJustification(mcjc, "\\mjc");
                    break;
                case 15030:
                // Both ids map to the same \mpos keyword.
                case 15290:
                    int mpos = (Integer) value;
                    writer.writeString(0, "\\mpos", MathValueMap.positions.lookup(mpos, ""));
                    break;
                case 15040:
                // Three different ids all write \mchr.
                case 15045:
                case 15280:
                    char mchr = (Character) value;
                    writeCharProperty(writer, "\\mchr", mchr);
                    break;
                case 15050:
                    writeBoolValue("\\mhideBot", (Boolean) value, writer);
                    break;
                case 15060:
                    writeBoolValue("\\mhideTop", (Boolean) value, writer);
                    break;
                case 15070:
                    writeBoolValue("\\mhideLeft", (Boolean) value, writer);
                    break;
                case 15080:
                    writeBoolValue("\\mhideRight", (Boolean) value, writer);
                    break;
                case 15090:
                    writeBoolValue("\\mstrikeBLTR", (Boolean) value, writer);
                    break;
                case 15100:
                    writeBoolValue("\\mstrikeH", (Boolean) value, writer);
                    break;
                case 15110:
                    writeBoolValue("\\mstrikeTLBR", (Boolean) value, writer);
                    break;
                case 15120:
                    writeBoolValue("\\mstrikeV", (Boolean) value, writer);
                    break;
                case 15130:
                    writeBoolValue("\\mopEmu", (Boolean) value, writer);
                    break;
                case 15140:
                    writer.writeBoolean("\\maln", (Boolean) value);
                    break;
                case 15150:
                    writer.writeInt(((BreakInfo) value).value, "\\mbrk");
                    break;
                case 15160:
                    writeBoolValue("\\mnoBreak", (Boolean) value, writer);
                    break;
                case 15170:
                    writeBoolValue("\\mdiff", (Boolean) value, writer);
                    break;
                case 15180:
                    // mchr is declared in the 15040 case; a switch body is one scope, so later
                    // cases reuse it and must assign it before use. The same holds for mcjc and
                    // maljc.
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\mbegChr", mchr);
                    break;
                case 15190:
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\mendChr", mchr);
                    break;
                case 15200:
                    mchr = (Character) value;
                    writeCharProperty(writer, "\\msepChr", mchr);
                    break;
                case 15210:
                    writeBoolValue("\\mgrow", (Boolean) value, writer);
                    break;
                case 15220:
                    mcjc = (Integer) value;
                    // The table lookup falls back to "" for any value that is not in the table.
                    writer.writeString(0, "\\mshp", MathValueMap.shapes.lookup(mcjc, ""));
                    break;
                case 15230:
                    int maljc = (Integer) value;
                    Justification j = DefaultValues.justification;
                    // Only 0 writes "top"; every other value, including negative ones, writes
                    // "bot".
                    writer.writeString(0, "\\mbaseJc", (maljc == 0) ? "top" : "bot");
                    break;
                case 15240:
                    writeBoolValue("\\mmaxDist", (Boolean) value, writer);
                    break;
                case 15250:
                    writeBoolValue("\\mobjDist", (Boolean) value, writer);
                    break;
                case 15260:
                    writer.writeInt((Integer) value, "\\mrSp");
                    break;
                case 15270:
                    writer.writeInt((Integer) value, "\\mrSpRule");
                    break;
                case 15300:
                    maljc = (Integer) value;
                    // The value 1 writes no \mvertJc at all. Any other value goes through the
                    // table lookup, with "" as the fallback.
                    if (maljc != 1) {
                        writer.writeString(0, "\\mvertJc", MathValueMap.verticalJustifications.lookup(maljc, ""));
                    }
                    break;
                case 15310:
                    writeBoolValue("\\mshow", (Boolean) value, writer);
                    break;
                case 15320:
                    writeBoolValue("\\mtransp", (Boolean) value, writer);
                    break;
                case 15330:
                    writeBoolValue("\\mzeroAsc", (Boolean) value, writer);
                    break;
                case 15340:
                    writeBoolValue("\\mzeroDesc", (Boolean) value, writer);
                    break;
                case 15450:
                    writeBoolValue("\\mzeroWid", (Boolean) value, writer);
                    break;
                case 15460:
                    int malc = (Integer) value;
                    writer.writeString(0, "\\mtype", MathValueMap.types.lookup(malc, ""));
                    break;
                case 15470:
                    writeBoolValue("\\mplcHide", (Boolean) value, writer);
                    break;
                case 15480:
                    writer.writeInt((Integer) value, "\\mcSp");
                    break;
                case 15490:
                    writer.writeInt((Integer) value, "\\mcGpRule");
                    break;
                case 15500:
                    writer.writeInt((Integer) value, "\\mcGp");
                    break;
                case 15510:
                    int limloc = (Integer) value;
                    writer.writeString(0, "\\mlimLoc", MathValueMap.limitLocations.lookup(limloc, ""));
                    break;
                case 15520:
                    writeBoolValue("\\msubHide", (Boolean) value, writer);
                    break;
                case 15530:
                    writeBoolValue("\\msupHide", (Boolean) value, writer);
                    break;
                case 15540:
                    writeBoolValue("\\mdegHide", (Boolean) value, writer);
                    break;
                case 15550:
                    writeBoolValue("\\malnScr", (Boolean) value, writer);
                    break;
            }
        }
    }
}
