/*
 * Operation kinds with an id from -1 to 2 and a separate pos from 0 to 3. getType searches by id
 * only and returns Unknown for any value without a match.
 */
package sk.pribelor.eindexer.enums;

public enum OperationTypeEnum implements IIndexableEnum {

	Unknown(-1, 0),
	Neutral(0, 1),
	Income(1, 2),
	Outcome(2, 3),
	;

	private int id;
	private int pos;

	private OperationTypeEnum(int type, int pos) {
		id = type;
		this.pos = pos;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getPos() {
		return pos;
	}

	public static OperationTypeEnum getType(int type){

		for(OperationTypeEnum aType: OperationTypeEnum.values()) {
			if(aType.getId() == type){
				return aType;
			}
		}

		return Unknown;
	}
}
