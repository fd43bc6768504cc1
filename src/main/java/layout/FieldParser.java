/*
 * Builds a node tree by keeping a cursor, currentStory, that content is appended to; pushStory
 * descends into a new child and popStory returns to its parent. Nodes the cursor refuses wait in
 * pendingNodes until a push or pop reaches a story that can take them. closeUntil unwinds nested
 * stories back to a given node type.
 */
package layout;

import java.util.ArrayList;
import java.util.HashMap;
import font.subset.ListUtil;
import font.subset.NodeStack;
import font.subset.Util;

public final class FieldParser {
	public static final HashMap fieldAliases;
	
	static {
		// Each entry pairs a localized field name with its English name, split by a semicolon.
		fieldAliases = new HashMap();
		
		// German.
		Util.putAliases(fieldAliases, 7, new String[] {
		   "SERIENDRUCKFELD;MERGEFIELD", /* MERGEFIELD. */
		   "FORMATVERBINDEN;MERGEFORMAT", /* MERGEFORMAT. */
		   "FORMULARKONTROLLFELD;FORMCHECKBOX", /* FORMCHECKBOX. */
		   "WENN;IF", /* IF. */
		   "SEITE;PAGE", /* PAGE. */
		   "ANZPAGEN;NUMPAGES" /* NUMPAGES. */
		 });
		
		// French.
		Util.putAliases(fieldAliases, 12, new String[] {
		   "CHAMPFUSION;MERGEFIELD",
		   "FUSIONFORMAT;MERGEFORMAT",
		   "LIENHYPERTEXTE;HYPERLINK"
		});
		
		// Spanish.
		Util.putAliases(fieldAliases, 10, new String[] {
		  	"P\u00c1GINA;PAGE",
		  	"N\u00daMPAGES;NUMPAGES",
		  	"COMFORMATO;MERGEFORMAT",
		  	"FORMTEXTO;FORMTEXT"
		});
	}
	
	public FieldParser(DocumentModel document, int charPos, int section, ParserOptions options) {
		this.document = document;
		currentPos = charPos;
		// Only the low eight bits are kept, so 0x105 becomes 5.
		sectionIndex = (section & 0xFF);
		currentStory = document;
		this.options = options;
		fieldProcessor = new fields.FieldProcessor(document);
	}
	
	public final int currentPos;
	
	public final void checkState() {
		// Throws NullPointerException when options is null.
		options.getClass();
	}
	
	/**
	 * Climbs from parent and returns the ancestor whose own parent is node, or the root if node is
	 * never met; a null parent gives null. Example: if a's parent is b and b's parent is node,
	 * findChildOf(a, node) returns b.
	 */
	public static Node findChildOf(Node parent, Node node) {
		if (parent == null) return null;
		while (parent.getParent() != null
		&& parent.getParent() != node)
		{
		  parent = parent.getParent();
		}
		return parent;
	}
	
	/**
	 * Only a type-8 last child is handled. A non-empty one is merged into a type-8 previous
	 * sibling, all its children are moved there, and it is then removed; an empty one is simply
	 * removed; a non-empty one with no such sibling stays.
	 */
	public static void flattenField(CompositeNode visitor) {
		Node nodeObj = visitor.getLastChild();
		if (nodeObj != null 
		&& nodeObj.getNodeType() == 8)
		{
		  Document2 node = (Document2) nodeObj;
		  if (node.hasChildNodes()) {
		    Node parentNodeObj = node.getPreviousSibling();
		    if (parentNodeObj == null
		    || (parentNodeObj.getNodeType() != 8)) return;
		    Document2 parentNode = (Document2) parentNodeObj;
		    parentNode.mergeFrom(parentNode.owner, node, parentNode.tail);
		    // Ends only because adoptChild takes head out of node.
		    while (node.hasChildNodes()) {
		      parentNode.adoptChild(node.head);
		    }
		  }
		  
		  node.remove();
		}
	}
	
	public final DocumentModel document;
	
	public final int sectionIndex;
	
	public CompositeNode currentStory;
	
	public final ParserOptions options;
	
	public final fields.FieldProcessor fieldProcessor;
	
	public final NodeStack nestingStack = new NodeStack();
	
	/**
	 * Nodes the current story refused in addNode, kept in arrival order until flushPending places
	 * them.
	 */
	public final ArrayList pendingNodes = new ArrayList();
	
	public final HashMap namedFields = new HashMap();
	
	public ObjectData pendingField;
	
	public final ArrayList deferredNodes = new ArrayList();
	
	public final ArrayList savedNodes = new ArrayList();
	
	public CompositeNode storyHead;
	
	public final void pushStory(CompositeNode newStory) {
		currentStory.appendChild(newStory);
		currentStory = newStory;
		// Flushing after the switch moves nodes queued at the outer level into the new story.
		flushPending();
	}
	
	public final void appendField(char c, PropertyBag properties) {
 		DocumentModel document = this.document;
 		
 		if (c == 0) {
 			// A zero character becomes a PAGE field; the first five returned nodes are appended in
 			// order, so the factory must return at least five.
 			Node[] e = FieldFactory.createField(document, properties, 33, "PAGE");
 			for(int i = 0; i < 5; ++i) {
				Node field = e[i];
				currentStory.appendChild(field);
			}
 		} else {
 			SpecialChar field = new SpecialChar(document, c, properties);
 			currentStory.appendChild(field);
 		}
	}
	
	public final void addNode(Node node) {
		if (currentStory.canAppend(node)) {
			currentStory.appendChild(node);
		} else {
		  ListUtil.add(pendingNodes, node);
		}
	}
	
	public final void flushPending() {
		ArrayList pendingNodes = this.pendingNodes;
		if (pendingNodes.size() != 0) {
		  // The target is the story itself if it is type 8, else its tail; if that is not a
		  // Document2, the queue is kept for a later flush.
		  Node element = ((currentStory.getNodeType() == 8) ? currentStory : currentStory.tail);
		  if (element instanceof Document2) {
		    Document2 container = (Document2) element;
		    Object[] elementArr = pendingNodes.toArray(new Object[pendingNodes.size()]);
		    Object[] nodes = elementArr;
		    for (Object nodeObj : nodes) {
		      Node node = (Node) nodeObj;
		      container.appendChild(node);
		    }
		    pendingNodes.clear();
		  }
		}
	}
	
	public final void popStory() {
		// Flushed first so queued nodes land in the story being closed, not in its parent.
		flushPending();
		currentStory = currentStory.getParent();
	}

	public final void addElement(Container element) {
		if (element.isObjectData()) {
		  ObjectData data = (ObjectData) element;
		  options.getClass();
		}
		
		// A floating, non-inline element must be an ObjectData, because it is cast and kept in the
		// document's object list instead of the flow.
		if (element.isInline() || !element.isFloating()) {
		  currentStory.appendChild(element);
		  return;
		}
		
		document.objects.add((ObjectData) element);
 		return; 
	}
	
	public final void closeUntil(int nodeType) {
    	// When already at the target and it is type 4 or 18, trailing type-8 nodes are flattened,
    	// and the loop below does nothing.
    	if (currentStory.getNodeType() == nodeType) {
		  switch (nodeType) {
		    case 4:
		    case 18:
		      flattenField(currentStory);
		      break;
		    default:
		  }
    	}
    	
		while (currentStory.getNodeType() != nodeType) {
			int storyNodeType = currentStory.getNodeType();
			// Each pass pops one level for type 5, two for type 6 (removing the type-6 node) and
			// three for type 7 (removing the type-7 story's parent). Any other type throws,
			// because the nesting is out of step.
			switch (storyNodeType) {
				case 5:
					break;
				case 6: {
					BlockNode cell = (BlockNode) currentStory;
					popStory();
					checkState();
					cell.remove();
					break;
				}
				case 7: {
					popStory();
					BlockNode cell = (BlockNode) currentStory;
					popStory();
					checkState();
					cell.remove();
					break;
				}
				default:
					throw new IllegalStateException("End of story is out of sync.");
			}
			
			ContainerNode containerNode = (ContainerNode) currentStory;
			popStory();
			// The last popped level is dropped once it has no children left.
			if (containerNode.getChildNodes().getCount() == 0) {
				containerNode.remove();
			}
		}
	}
	
	public final boolean hasTop(int nodeType) {
		NodeStack nestingStack = this.nestingStack;
		// Returns false on an empty stack rather than calling peek.
		return (nestingStack.size() != 0 && ((Node) nestingStack.peek()).getNodeType() == nodeType);
	}
}
