package sk.pribelor.eindexer.dto;

/**
 * File values kept with a record: last-modified time, length and CRC32. They start at 0, so a
 * record without a file read still writes.
 */
public class FileInfoDTOBase {

	private long lastModified;

	private long length;

	private long crc;

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getCrc() {
		return crc;
	}

	public void setCrc(long crc) {
		this.crc = crc;
	}

	@Override
	public String toString() {

		StringBuilder buf = new StringBuilder(100);

		buf.append("LastModified:").append(lastModified).append(",");
		buf.append("Length:").append(length).append(",");
		buf.append("CRC:").append(crc);

		return buf.toString();
	}
}
