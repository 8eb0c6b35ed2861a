package sk.pribelor.eindexer.dto;

/**
 * File values as read from the file system by Utils.getFileInformations.
 */
public class FileInfoDTO extends FileInfoDTOBase {

	private String path;

	public void setPath(String path) {
		this.path = path;
	}
}
