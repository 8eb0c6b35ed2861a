/*
 * Record categories, each with a fixed numeric id; getType maps a stored id back, so 7 gives
 * Unknown because no constant has it.
 */
package sk.pribelor.eindexer.enums;

public enum GroupTypeEnum implements IIndexableEnum {

	Unknown(0),
	Home(1),
	Company(2),
	Misc(3),
	;

	private int id;

	private GroupTypeEnum(int type) {
		id = type;
	}

	@Override
	public int getId() {
		return id;
	}

	public static GroupTypeEnum getType(int type){

		for(GroupTypeEnum aType: GroupTypeEnum.values()) {
			if(aType.getId() == type){
				return aType;
			}
		}

		return Unknown;
	}
}
