package layout;

import java.util.ArrayList;
import java.util.Stack;
import base.ByteList;
import base.Color;
import base.ColorMode;
import base.DataSource;
import base.Encoding;
import base.GrowableTable;
import base.IntList;
import base.IntObjectMap;
import base.LineReader;
import base.Lists;
import base.Lookup;
import base.ObjectStack;
import base.Rect;
import base.ShadingCode;
import base.XmlDefaults;
import base.XmlInput;
import errors.ReaderException;
import liststate.ListState;
import maps.IntMap;
import markup.ReaderSettings;
import ref.Ref;
import rtfstate.GroupState;
import stark.common.other.baidu.ai.Holder;

public abstract class LayoutEngine {

  public static LayoutNode processLayout(LayoutNode layoutNode) {
    LayoutNode layoutNode2 = layoutNode.getFirstRow();
    LayoutNode layoutNode3 = null;
    LayoutNode layoutNode4;
    for (; layoutNode2 != null; layoutNode2 = layoutNode4) {
      BoxNode rowBox = (BoxNode) layoutNode2.box;
      if (layoutNode2 == rowBox.firstNode) {
        for (CellBox layoutNode5 = (CellBox) rowBox.firstChild; layoutNode5 != null;
            layoutNode5 = (CellBox) layoutNode5.next) {
          if (layoutNode5.isSpanned()) {
            AbstractNode firstNode = layoutNode5.firstNode;
            if (firstNode != null && layoutNode5.mergedInto == null) {
              if (firstNode != layoutNode5.lastNode) {
                layoutNode5.isSpanned();
              }
              CellNode ai = (CellNode) layoutNode5.firstNode;
              // Target height is the merged height minus the top border and row spacing, plus both
              // paddings. For example, 1200 - 10 - 20 + 50 + 50 = 1270.
              int i = CellLayout.measureMergedHeight(ai) - ai.getBorderTop();
              LayoutNode boxNode2 = findParentRow(ai);
              int j = i - boxNode2.getBorderSpacing();
              int height = j + ai.getPaddingTop() + ai.getPaddingBottom();

              // Layout runs at the merged height, then the stored height and flags are put back.
              // Only the layout result carries the merged size; the cell's own fields keep their
              // values. Empty cells are skipped.
              if (ai.height != height && !ai.isEmpty()) {
                int oldWidth = ai.height;
                ai.height = height;

                int oldStart = ai.layoutFlags;
                ai.markDirty(5);

                CellLayout.layout(ai, true);

                ai.height = oldWidth;
                ai.layoutFlags = oldStart;
              }
              // Reset even when no re-layout ran, so every spanned master cell visited here ends
              // with its cached height at Integer.MIN_VALUE.
              ai.setCachedHeight(Integer.MIN_VALUE);
            }
          }
        }
      }

      for (CellNode r2 = (CellNode) layoutNode2.firstChild; r2 != null && !r2.isEndOfRow();
          r2 = (CellNode) r2.nextSibling()) {
        if (((LayoutNode) r2.getParent()).needsVerticalAlignment() && r2.getCellStyle().getKind() != 4) {
          // first measured cell, content height, available height
          Object[] measured = new Object[3];
          LayoutNode parentRow = (LayoutNode) r2.getParent();
          int mergeState = ((CellBox) r2.box).getVerticalMerge();
          int centered = 0;
          measure: {
            CellNode position;
            int n;
            if (mergeState != 0) {
              // Merged cells are measured only in the last fragment, or when the merge state is 3.
              // Otherwise a null cell is recorded and no offset is applied.
              if (((CellBox) r2.box).getVerticalMerge() != 3 && !parentRow.isLastFragment()) {
                measured[0] = null;
                measured[1] = 0;
                measured[2] = 0;
                break measure;
              }
              Ref ai3 = new Ref(null, 10);
              Ref ai4 = new Ref(null, 10);
              CellLayout.findMergeBounds(r2, false, 0, ai3, ai4);
              position = (CellNode) ai3.value;
              AbstractNode lastCell = (CellNode) ai4.value;
              // Available height for a merged cell runs from this row to the row holding the last
              // merged cell. That is the merged extent minus that row's offset and top margin,
              // minus this row's bottom margin.
              n = parentRow.getMergedExtent() - ((LayoutNode) lastCell.getParent()).offset
                  - ((LayoutNode) lastCell.getParent()).getTopMargin() - parentRow.getBottomMargin();
            } else {
              n = parentRow.getHeight() - parentRow.getTopMargin() - parentRow.getBottomMargin();
              position = r2;
            }
            position.layoutContent();
            int contentBottom = position.getContentBottom();
            int n2 = ((LayoutNode) position.getParent()).getTopMargin();
            Rect tableContext = new Rect(0, n2, position.height, n);
            FloatingItems layoutEnumerator = position.getFloatingItems(false);
            ArrayList properties;
            if (layoutEnumerator == null) {
              properties = null;
            } else {
              properties = new ArrayList<>();
              ArrayList items = layoutEnumerator.items;
              int size = items.size();
              int index = 0;
              while (index < size) {
                Object item = items.get(index);
                index++;
                FloatingItem layoutItem = (FloatingItem) item;
                // A floating item counts only when walking up from its anchor reaches its
                // container. Detached and null items are dropped.
                if (layoutItem != null && !layoutItem.isDetached()) {
                  for (AbstractNode rVar = layoutItem.anchor; rVar != null; rVar = rVar.getParent()) {
                    if (rVar == layoutItem.getContainer()) {
                      Lists.append(properties, layoutItem);
                      break;
                    }
                  }
                }
              }
            }
            // Content height is the largest of the content bottom, the lowest counted floating
            // item, and the minimum content height.
            int max = Math.max(Math.max(contentBottom,
                CellNode.maxFloatingBottom(properties, tableContext, tableContext.y)),
                position.getMinContentHeight());
            measured[0] = position;
            measured[1] = max;
            measured[2] = n;
          }
          CellNode m6 = (CellNode) measured[0];
          if (m6 != null && !m6.isEmpty()) {
            // a floating shape in the cell keeps the content from being aligned
            boolean bl;
            if (!m6.getOptions().alignAroundShapes) {
              bl = false;
            } else {
              AbstractNode k2 = m6.firstChild;
              bl = false;
              for (; k2 != null && !bl; k2 = k2.nextSibling()) {
                if (k2.getKind() == 32) {
                  for (Node s = (Node) ((BlockNode) k2).firstChild; s != null; s = (Node) s.nextSibling()) {
                    if (s.getNodeType() == 25604) {
                      ShapeNode shapeNode = (ShapeNode) s;
                      // With wrap type 0 a shape blocks alignment when its anchor is not inline;
                      // with other wrap types it blocks alignment only when behind text. The break
                      // leaves only the inner loop, and the outer loop stops on the flag.
                      if (shapeNode.getShapeFormat().getWrap().type == 0) {
                        bl = !shapeNode.anchor.isInline();
                      } else {
                        bl = shapeNode.isBehindText();
                      }
                      if (bl) {
                        break;
                      }
                    }
                  }
                }
              }
            }

            if (!bl) {
              int contentHeight = (Integer) measured[1];
              int j = (Integer) measured[2];
              // Only a cell whose offset is still 0 is aligned. If its first child is not the
              // box's first paragraph, it keeps offset 0.
              if (m6.verticalOffset == 0) {
                CellFormat alignment = (CellFormat) ((CellBox) r2.box).format;
                boolean bl5 = m6.firstChild != ParagraphNode.firstFor(((CellBox) m6.box).firstChild, true);
                if (alignment.verticalAlignment != 0 && !bl5) {
                  // A spanned cell measures against its own height rather than the row's available
                  // height.
                  if (((CellBox) r2.box).isSpanned()) {
                    j = r2.height;
                  }
                  // Offset is the free space below the content, clamped at zero. For example,
                  // available 1000 and content 600 give 400, and centering halves that to 200.
                  int i2 = Math.max(0, j - contentHeight);
                  if (!r2.getOptions().isLegacyMode() && alignment.verticalAlignment == 1) {
                    centered = 1;
                  }
                  // A spanned cell loses both paddings before halving unless the centered flag is
                  // set. With 400 free and paddings of 20 on top and 30 on the bottom, legacy
                  // centering gives (400 - 50) / 2 = 175. The offset can drop below zero here,
                  // because the clamp came first.
                  if (((CellBox) r2.box).isSpanned() && centered == 0) {
                    int j3 = r2.getPaddingBottom();
                    i2 -= r2.getPaddingTop() + j3;
                  }
                  if (alignment.verticalAlignment == 1) {
                    i2 /= 2;
                  }
                  // In non-legacy centering, a spanned cell loses one padding after halving: 400 /
                  // 2 - 20 = 180. With text direction 3 the bottom padding is used instead of the
                  // top one.
                  if (((CellBox) r2.box).isSpanned() && centered != 0) {
                    i2 -= alignment.textDirection == 3 ? r2.getPaddingBottom() : r2.getPaddingTop();
                  }
                  m6.verticalOffset = i2;
                }
              }
            }
          }
        }

        // Nested content is laid out for every cell up to the end-of-row marker, aligned or not.
        layoutNestedContent(r2);
      }
      layoutNode4 = layoutNode2.getNextRow();
      layoutNode3 = layoutNode2;
    }
    // The last row visited, or null when there are no rows.
    return layoutNode3;
  }

  /**
   * Tallest cell extent in the row, taking content height plus spacing plus top margin. bl picks
   * maximum over minimum content heights and is forced true for auto-fit tables outside legacy
   * mode when bl2 is set. An empty row gives 0.
   */
  public static int maxExtent(LayoutNode rowNode, boolean bl, boolean bl2) {
    if (((TableBox) ((BoxNode) rowNode.box).parent).isAutoFit() && !rowNode.getOptions().isLegacyMode() && bl2) {
      bl = true;
    }
    CellNode wVar = (CellNode) rowNode.firstChild;
    int m = 0;
    for (; wVar != null && !wVar.isEndOfRow(); wVar = (CellNode) wVar.nextSibling()) {
      NodeBox cVar = (BoxNode) ((CellBox) wVar.box).parent;
      BoxStyle style = (BoxStyle) cVar.format;
      int i;
      // Fixed-height rule 1 adds only the spacing, not the top margin.
      if (style.heightRule == 1) {
        int fixedHeight = style.height;
        i = ((LayoutNode) wVar.getParent()).getSpacing() + fixedHeight;
      } else {
        int height;
        // Empty, hidden and vertically merged cells add no content height but still add spacing
        // and margin.
        if (!wVar.isEmpty() && !wVar.isHidden() && ((CellBox) wVar.box).getVerticalMerge() == 0) {
          if (wVar.firstChild.getKind() == 32) {
            height = wVar.firstChild.getHeight();
          } else {
            LayoutNode le = (LayoutNode) wVar.firstChild;
            if (bl) {
              height = le.getMaxHeight();
            } else {
              height = le.getMinHeight();
            }
            BoxNode nextBox = (BoxNode) ((BoxNode) le.box).next;
            // In legacy mode a split box adds the continued part's height, with the spacing
            // counted once.
            if (le.getOptions().isLegacyMode() && ((BoxNode) le.box).isSplit() && nextBox != null) {
              LayoutNode continued = (LayoutNode) nextBox.firstNode;
              height = (bl ? continued.getMaxHeight() : continued.getMinHeight())
                  - ((LayoutNode) wVar.getParent()).getSpacing() + height;
            }
          }
        } else {
          height = 0;
        }
        // When measuring minimums, rule 0 makes the row height a floor.
        if (!bl) {
          BoxStyle rowStyle = (BoxStyle) cVar.format;
          if (rowStyle.heightRule == 0) {
            height = Math.max(height, rowStyle.height);
          }
        }
        int topMargin = ((LayoutNode) wVar.getParent()).getTopMargin();
        i = height + (((LayoutNode) wVar.getParent()).getSpacing() + topMargin);
      }
      m = Math.max(m, i);
    }

    return m;
  }

  /**
   * Codes 32, 34, 37, 40, 43, 48, 53 and 54 return an untouched FieldData, as do 14-17. Codes 1-12
   * set a pattern and foreground color. All other codes, including 0 and 13, set only the
   * background.
   */
  public static FieldData createFieldData(int i, Color e, Color e2) {
    FieldData jVar = new FieldData();
    if (i != 32 && i != 34 && i != 37 && i != 40 && i != 43 && i != 48 && i != 53 && i != 54) {
      switch (i) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12: {
          int pattern;
          switch (i) {
            case 1:
              pattern = 3;
              break;
            case 2:
              pattern = 4;
              break;
            case 3:
              pattern = 5;
              break;
            case 4:
              pattern = 6;
              break;
            case 5:
              pattern = 7;
              break;
            case 6:
              pattern = 8;
              break;
            case 7:
              pattern = 2;
              break;
            case 8:
              pattern = 9;
              break;
            case 9:
              pattern = 10;
              break;
            case 10:
              pattern = 11;
              break;
            case 11:
              pattern = 12;
              break;
            case 12:
              pattern = 13;
              break;
            default:
              pattern = 0;
              break;
          }
          jVar.setPattern(pattern);
          jVar.setForegroundColor(e);
          break;
        }
        case 14:
        case 15:
        case 16:
        case 17:
          return jVar;
        default:
          break;
      }
      jVar.setBackgroundColor(e2);
    }
    return jVar;
  }

  public static FieldData readFieldData(FieldData jVar, ShadingCode nl) {
    if (jVar == null) {
      jVar = new FieldData();
    }
    int i = nl.getValue();
    // Packed shading word: bits 0-4 are the foreground color index, bits 5-9 the background index
    // and bits 10-15 the pattern; higher bits are ignored. For example, 0x0C22 gives foreground 2,
    // background 1 and pattern 3.
    int i2 = i & 0x1f;
    jVar.setForegroundColor(ColorTable.fromIndex(i2));
    jVar.setBackgroundColor(ColorTable.fromIndex((i & 0x3E0) >> 5));
    jVar.setPattern(((i & 0xFC00) >> 10));
    return jVar;
  }

  /**
   * Walks the tree forward (bl true) or backward, starting just after the start node, and returns
   * the first node whose marker type equals i, or null. Kinds 8, 16, 32 and 64 are walked; any
   * other kind ends the search. Climbing back up to cell ai also ends it, so passing a cell as ai
   * limits the walk to that cell.
   */
  public static MarkerNode findMatchingNode(AbstractNode vVar, boolean bl, int i, CellNode ai) {
    search:
    while (vVar != null) {
      // set once the walk has climbed back up to a parent
      boolean z11 = false;
      while (true) {
        if (vVar != null) {
          switch (vVar.getKind()) {
            case 8: {
              LayoutNode fVar = (LayoutNode) vVar;
              if (z11) {
                // After a sibling step, "continue search" clears the flag, so the sibling is
                // entered through its first or last child. If there is no sibling, the walk climbs
                // again and keeps the flag set.
                vVar = bl ? vVar.nextSibling() : vVar.previousSibling();
                if (vVar == null) {
                  vVar = fVar.getParent();
                  continue;
                }
              } else {
                vVar = (CellNode) (bl ? fVar.firstChild : fVar.lastChild);
              }
              break;
            }
            case 16: {
              CellNode ai2 = (CellNode) vVar;
              if (!z11 && !ai2.isEmpty()) {
                vVar = bl ? ai2.firstChild : ai2.lastChild;
              } else if (ai2 != ai) {
                vVar = bl ? vVar.nextSibling() : vVar.previousSibling();
                if (vVar == null) {
                  vVar = (LayoutNode) ai2.getParent();
                  z11 = true;
                  continue;
                }
              } else {
                vVar = null;
              }
              break;
            }
            case 32: {
              BlockNode vVar2 = (BlockNode) vVar;
              if (z11) {
                vVar = bl ? vVar.nextSibling() : vVar.previousSibling();
                if (vVar == null) {
                  vVar = vVar2.getParent();
                  continue;
                }
              } else {
                vVar = (Node) (bl ? vVar2.firstChild : vVar2.lastChild);
              }
              break;
            }
            case 64: {
              AbstractNode tVar = (Node) vVar;
              vVar = bl ? vVar.nextSibling() : vVar.previousSibling();
              if (vVar == null) {
                vVar = (BlockNode) tVar.getParent();
                z11 = true;
                continue;
              }
              break;
            }
            default:
              vVar = null;
              break;
          }
        }
        CellNode ai_2 = null;
        if (vVar instanceof CellNode) {
          ai_2 = (CellNode) vVar;
        }
        // An empty cell that continues a vertical merge has no content of its own. Its merge
        // master is searched instead, with the master as the limit, and the outer walk goes on if
        // nothing is found there.
        if (ai_2 != null && ai_2.isEmpty()
            && (((CellBox) ai_2.box).getVerticalMerge() == 2 || ((CellBox) ai_2.box).getVerticalMerge() == 3)) {
          CellNode ai3 = CellLayout.getMergeMaster(ai_2);
          MarkerNode ff = findMatchingNode(ai3, bl, i, ai3);
          if (ff != null) {
            return ff;
          }
        }
        if (vVar instanceof Node && ((Node) vVar).getMarkerType() == i) {
          break search;
        }
        continue search;
      }
    }
    return (MarkerNode) vVar;
  }

  /**
   * Picks a reader for load format i. Code 30 falls through to the RTF setup at the end and 31 to
   * WordML, and codes without a reader throw with the format's name.
   */
  public static DocumentReader createSaveWriter(DataSource layoutDocument, LoadOptions saveOptions, int i,
      FormatInfo fileWrapper, Document options) throws ReaderException {
    if (i != 30) {
      if (i != 31) {
        switch (i) {
          case 10:
          case 11:
          case 12: {
            WordReader wVar = new WordReader(0);
            wVar.loadOptions = saveOptions;
            wVar.formatInfo = fileWrapper;
            wVar.source = layoutDocument;
            wVar.document = options;
            return wVar;
          }
          case 20:
          case 21:
          case 22:
          case 23:
          case 24:
          case 25:
          case 26:
          case 27: {
            WordReader wVar = new WordReader(1);
            wVar.loadOptions = saveOptions;
            wVar.source = layoutDocument;
            wVar.formatInfo = fileWrapper;
            wVar.document = options;
            return wVar;
          }
          case 50: {
            HtmlReader ldrVar = new HtmlReader(1);
            ldrVar.loadOptions = saveOptions instanceof HtmlLoadOptions
                ? (HtmlLoadOptions) saveOptions : new HtmlLoadOptions(saveOptions);
            ldrVar.source = layoutDocument;
            ldrVar.formatInfo = fileWrapper;
            ldrVar.document = options;
            return ldrVar;
          }
          case 51: {
            MhtmlReader mhtmlReader = new MhtmlReader();
            mhtmlReader.loadOptions = saveOptions;
            mhtmlReader.source = layoutDocument;
            mhtmlReader.document = options;
            return mhtmlReader;
          }
          case 52:
            return new MobiReader(layoutDocument, options);
          case 53: {
            Holder chmReader = new Holder(19);
            chmReader.first = layoutDocument;
            chmReader.second = saveOptions instanceof ChmLoadOptions
                ? (ChmLoadOptions) saveOptions : new ChmLoadOptions(saveOptions);
            chmReader.third = options;
            return chmReader;
          }
          case 54:
            return new Azw3Reader(layoutDocument, options);
          case 55: {
            EpubReader f1 = new EpubReader(0);
            f1.source = layoutDocument;
            f1.document = options;
            return f1;
          }
          case 60:
          case 61:
            return new OdtReader(layoutDocument, saveOptions, options);
          case 62: {
            TextReader textReader = new TextReader();
            textReader.source = layoutDocument;
            textReader.document = options;
            // Generic options are wrapped as text options with auto-detection on.
            if ((textReader.loadOptions = saveOptions instanceof TxtLoadOptions
                ? (TxtLoadOptions) saveOptions : null) == null) {
              TxtLoadOptions txtOptions = new TxtLoadOptions(saveOptions);
              txtOptions.autoDetect = true;
              txtOptions.leadingSpacesMode = 0;
              textReader.loadOptions = txtOptions;
            }
            // The format is detected from the source when none is given, and code page 65001
            // (UTF-8) is used when no encoding is found.
            if (fileWrapper == null) {
              fileWrapper = new FormatDetector().detect(layoutDocument);
            }
            Encoding encoding;
            if (fileWrapper == null || (encoding = (Encoding) fileWrapper.encoding) == null) {
              encoding = Encoding.forCodePage(65001);
            }
            textReader.encoding = encoding;
            boolean hasBom = fileWrapper != null && fileWrapper.hasBom;
            textReader.indentWidth = -1.0;
            return textReader;
          }
          case 63: {
            MarkdownReader markdownReader = new MarkdownReader();
            Encoding encoding;
            if (fileWrapper == null || (encoding = (Encoding) fileWrapper.encoding) == null) {
              encoding = Encoding.forCodePage(65001);
            }
            markdownReader.lineReader = new LineReader(layoutDocument, encoding);
            MarkdownBuilder builder = new MarkdownBuilder();
            builder.atLineStart = true;
            builder.indentLevels = new IntList(0);
            builder.listLevels = new ListLevelState[9];
            builder.quoteLevels = new IntList(0);
            builder.table = new GrowableTable(3, 1);
            DocumentBuilder writer = new DocumentBuilder(options);
            builder.documentBuilder = writer;
            // The Markdown and XML branches change the target document's defaults and its Normal
            // or first style before any reading happens.
            writer.getFont().setBold(false);
            writer.getFont().setItalic(false);
            writer.getFont().setStrikethrough(false);
            options.styles.paragraphDefaults.setSpaceAfter(160);
            RunProperties runDefaults = options.styles.runDefaults;
            runDefaults.setName("Calibri");
            runDefaults.setSize(22);
            runDefaults.setBidiSize(22);
            Style normal = writer.document.styles.getByName("Normal", true);
            normal.paragraphProperties.remove(190);
            normal.paragraphProperties.remove(350);
            markdownReader.builder = builder;
            markdownReader.document = options;
            markdownReader.loadOptions = saveOptions;
            return markdownReader;
          }
          case 64:
            return new PdfReader(20);
          case 65: {
            XmlReader bldWriter = new XmlReader();
            ReaderSettings settings = XmlDefaults.settings;
            bldWriter.input = new XmlInput(layoutDocument, true);
            bldWriter.builder = new DocumentBuilder(options);
            options.styles.getByIndex(0, true).paragraphProperties.remove(190);
            options.styles.getByIndex(0, true).paragraphProperties.remove(350);
            return bldWriter;
          }
          default: {
            String s = "Unknown";
            if (i != 0) {
              if (i != 255)
                if (i != 30)
                  if (i != 31)
                    switch (i) {
                      case 10:
                        s = "Doc";
                        break;
                      case 11:
                        s = "Dot";
                        break;
                      case 12:
                        s = "DocPreWord60";
                        break;
                      case 20:
                        s = "Docx";
                        break;
                      case 21:
                        s = "Docm";
                        break;
                      case 22:
                        s = "Dotx";
                        break;
                      case 23:
                        s = "Dotm";
                        break;
                      case 24:
                        s = "FlatOpc";
                        break;
                      case 25:
                        s = "FlatOpcMacroEnabled";
                        break;
                      case 26:
                        s = "FlatOpcTemplate";
                        break;
                      case 27:
                        s = "FlatOpcTemplateMacroEnabled";
                        break;
                      case 50:
                        s = "Html";
                        break;
                      case 51:
                        s = "Mhtml";
                        break;
                      case 52:
                        s = "Mobi";
                        break;
                      case 53:
                        s = "Chm";
                        break;
                      case 54:
                        s = "Azw3";
                        break;
                      case 55:
                        s = "Epub";
                        break;
                      case 60:
                        s = "Odt";
                        break;
                      case 61:
                        s = "Ott";
                        break;
                      case 62:
                        s = "Text";
                        break;
                      case 63:
                        s = "Markdown";
                        break;
                      case 64:
                        s = "Pdf";
                        break;
                      case 65:
                        s = "Xml";
                        break;
                      default:
                        s = "Unknown LoadFormat value.";
                        break;
                    }
                  else
                    s = "WordML";
                else
                  s = "Rtf";
              else
                s = "Unknown";
            } else {
              s = "Auto";
            }
            throw new ReaderException("Unsupported file format: ".concat(s), 4);
          }
        }
      }
      // WordML
      RelationshipUtil wordOpenXmlUtil = OpenXmlShared.relationships;
      Object fontStyleHandler = WordMlReader.sharedHandler;
      ImageUtil imageUtil = OpenXmlShared.images;
      StyleUtil styleUtil = OpenXmlShared.styles;
      DittoUtil dittoUtil = OpenXmlShared.ditto;
      return new WordMlReader(layoutDocument, options, saveOptions, false, dittoUtil, imageUtil, styleUtil);
    }
    // RTF
    Object sharedState = RtfReader.sharedState;
    RtfTokenizer vpVar = new RtfTokenizer();
    vpVar.groupText = new TextBuffer();
    vpVar.fieldText = new TextBuffer();
    vpVar.bytes = new ByteList();
    vpVar.depth = 1;
    vpVar.source = layoutDocument;
    // Code page and encoding are set together so they stay in step.
    if (1252 != vpVar.codePage) {
      vpVar.encoding = Encoding.forCodePage(1252);
      vpVar.codePage = 1252;
    }
    vpVar.pendingText = new TextBuffer();
    RtfReader rkVar = new RtfReader();
    rkVar.buffer = new TextBuffer(4);
    rkVar.tokenizer = vpVar;
    RtfContext iVar = new RtfContext();
    iVar.groupLevels = new IntList(0);
    iVar.pendingItems = new ArrayList<>();
    iVar.currentText = "";
    iVar.styleName = "";
    iVar.documentData = new DocumentData();
    iVar.fontMap = new IntMap(1);
    iVar.tableLevels = new IntList(0);
    iVar.colorMode = ColorMode.DEFAULT;
    iVar.sectionIndex = 1;
    iVar.lastListLevel = -1;
    iVar.document = options;
    if ((iVar.loadOptions = saveOptions instanceof RtfLoadOptions ? (RtfLoadOptions) saveOptions : null) == null) {
      iVar.loadOptions = new RtfLoadOptions(saveOptions);
    }
    iVar.fieldState = new Holder(false);
    iVar.fonts = new LookupTable(false);
    iVar.colors = new LookupTable(9, (byte) 0);
    ListReader ctxVar = new ListReader();
    ctxVar.lists = new ArrayList<>();
    ctxVar.levelStack = new ObjectStack();
    ctxVar.overrideStack = new ObjectStack();
    ctxVar.overrides = new ArrayList<>();
    ctxVar.pictureBullets = new ArrayList<>();
    ctxVar.idMap = new IntObjectMap();
    ctxVar.context = iVar;
    ctxVar.attach(options);
    ctxVar.currentIndex = 0;
    iVar.listReader = ctxVar;
    Holder inVar = new Holder(27);
    Stack stack = new ObjectStack();
    inVar.third = stack;
    inVar.first = iVar;
    RtfDestination rwVar = new RtfDestination();
    rwVar.state = new DestinationState();
    rwVar.startIndex = -1;
    rwVar.endIndex = -1;
    rwVar.context = iVar;
    rwVar.keyword = (RtfKeyword) Lookup.get(RtfKeywords.table, "\\rtf");
    rwVar.handler = new KeywordHandler(iVar);
    inVar.second = rwVar;
    // The destination stack starts with the \rtf destination on it.
    stack.push(rwVar);
    iVar.destinations = inVar;
    GroupState groupState = new GroupState('\0', 25);
    groupState.stack = new ObjectStack();
    groupState.reset();
    iVar.groupState = groupState;
    CharsetState rcVar = new CharsetState();
    rcVar.fontIndex = -1;
    rcVar.charset = -1;
    rcVar.defaultFont = -1;
    rcVar.bidiFont = -1;
    rcVar.eastAsianFont = -1;
    rcVar.symbolFont = -1;
    rcVar.codePage = 1252;
    iVar.charsetState = rcVar;
    ListTable y1Var2 = options.listTable;
    ListState ekVar2 = new ListState(4);
    ekVar2.listMap = new IntObjectMap();
    ekVar2.overrideMap = new IntObjectMap();
    ekVar2.levelMap = new IntObjectMap();
    ekVar2.listTable = y1Var2;
    ekVar2.count = 0;
    iVar.listState = ekVar2;
    iVar.nextStyleName = "";
    RunProperties kp1Var = new RunProperties();
    iVar.defaultRunProperties = kp1Var;
    kp1Var.set(230, PropertyValues.copy(RunProperties.defaults()));
    kp1Var.set(240, PropertyValues.copy(RunProperties.defaults()));
    kp1Var.set(235, PropertyValues.copy(RunProperties.defaults()));
    kp1Var.set(270, PropertyValues.copy(RunProperties.defaults()));
    rkVar.context = iVar;
    return rkVar;
  }
}
