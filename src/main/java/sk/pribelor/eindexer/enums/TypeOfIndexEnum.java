/*
 * Index kinds, each naming its directory under the working directory.
 */
package sk.pribelor.eindexer.enums;

public enum TypeOfIndexEnum {

	BACKUP("backup"),
	INDEX("index"),
	;

	private String dir;

	private TypeOfIndexEnum(String dir) {
		this.dir = dir;
	}

	public String getDir() {
		return dir;
	}



}
