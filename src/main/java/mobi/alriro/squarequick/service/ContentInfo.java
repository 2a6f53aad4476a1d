/*
 * Setter-only holder for one notification entry; the type tells which of stickerPath or content
 * carries the entry's data.
 */
package mobi.alriro.squarequick.service;

/**
 * One entry of a notification's content: a sticker image path or a line of text.
 */
public class ContentInfo {

	public enum Type {
		IMAGE, TEXT
	}

	private Type type;
	private String stickerPath;
	private String content;

	public void setType(Type type) {
		this.type = type;
	}

	public void setStickerPath(String stickerPath) {
		this.stickerPath = stickerPath;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
