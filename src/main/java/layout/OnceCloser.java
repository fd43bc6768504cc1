/*
 * Disposable wrapper that releases its document through the resource manager on the first dispose
 * call only. Later calls do nothing.
 */
package layout;

public final class OnceCloser implements Disposable {
	public final Document resource;
	public boolean closed;

	public OnceCloser(Document resource) {
		this.resource = resource;
	}

	public final Class getOwnerType() {
		return OnceCloser.class;
	}

	public final void dispose() {
		if (!this.closed) {
			Document doc = this.resource;
			ResourceManager.release(doc);
			this.closed = true;
		}

	}
}
