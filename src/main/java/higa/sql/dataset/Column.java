/*
 * Holds one column's metadata: its name, caption, SQL type code, nullability, display width, an
 * optional java.text.Format and a three-part pick-list reference. Instances are plain mutable
 * beans. The copy constructor lets ColumnManager hand out copies whose field assignments do not
 * reach the stored column.
 */
package higa.sql.dataset;

import java.io.Serializable;
import java.text.Format;

public class Column implements PickListAware, Serializable
{
	/**
	 * Has no setter and is fixed at construction; ColumnManager indexes columns by this name
	 * upper-cased.
	 */
	private String name;
	private String caption;
	/**
	 * A java.sql.Types code when built by ColumnManager from result-set metadata.
	 */
	private int type;
	private boolean nullable;
	private int displaySize;
	private Format formatter;
	private String pickListTableName;
	private String pickListColumnName;
	private String pickListDisplayColumnName;

	public Column()
	{
	}

	public Column(String name, String caption, int type, boolean nullable, int displaySize)
	{
		this.name = name;
		this.caption = caption;
		this.type = type;
		this.nullable = nullable;
		this.displaySize = displaySize;
	}

	/**
	 * Copies all nine fields, but the Format instance is shared by reference, so changing a
	 * formatter's settings affects both columns.
	 */
	public Column(Column column)
	{
		this(column.name, column.caption, column.type, column.nullable, column.displaySize);
		formatter = column.formatter;
		pickListTableName = column.pickListTableName;
		pickListColumnName = column.pickListColumnName;
		pickListDisplayColumnName = column.pickListDisplayColumnName;
	}

	public String getName()
	{
		return name;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setDisplaySize(int displaySize)
	{
		this.displaySize = displaySize;
	}

	public int getDisplaySize()
	{
		return displaySize;
	}

	public void setFormatter(Format formatter)
	{
		this.formatter = formatter;
	}

	public Format getFormatter()
	{
		return formatter;
	}

	/**
	 * Sets all three pick-list fields at once, the same as calling the three individual setters.
	 */
	public void setPickList(String tableName, String columnName, String displayColumnName)
	{
		pickListTableName = tableName;
		pickListColumnName = columnName;
		pickListDisplayColumnName = displayColumnName;
	}

	public void setPickListTableName(String tableName)
	{
		pickListTableName = tableName;
	}

	public String getPickListTableName()
	{
		return pickListTableName;
	}

	public void setPickListColumnName(String columnName)
	{
		pickListColumnName = columnName;
	}

	public String getPickListColumnName()
	{
		return pickListColumnName;
	}

	public void setPickListDisplayColumnName(String columnName)
	{
		pickListDisplayColumnName = columnName;
	}

	public String getPickListDisplayColumnName()
	{
		return pickListDisplayColumnName;
	}

	/**
	 * Prints tab-separated name:value pairs, with null fields printed as "null". The formatter is
	 * left out.
	 */
	public String toString()
	{
		return "name:"+name+"\t"
		+"caption:"+caption+"\t"
		+"type:"+type+"\t"
		+"nullable:"+nullable+"\t"
		+"displaySize:"+displaySize+"\t"
		+"pickListTableName:"+pickListTableName+"\t"
		+"pickListColumnName:"+pickListColumnName+"\t"
		+"pickListDisplayColumnName:"+pickListDisplayColumnName;
	}
}
