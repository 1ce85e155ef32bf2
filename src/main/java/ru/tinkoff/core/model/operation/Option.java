package ru.tinkoff.core.model.operation;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.tinkoff.core.gson.Exclude;
import ru.tinkoff.core.util.ObjectUtils;

/**
 * Параметры, которые присущи платежу и доступны для выбора при его совершении.
 */
@DatabaseTable
public class Option implements Serializable {

	/** Идентификатор поля */
	@DatabaseField(generatedId = true)
	@Exclude
	private long id;

	/** Идентификатор параметра в Internet Bank */
	@SerializedName("id")
	@DatabaseField
	private String ibId;

	/** Описание параметра */
	@DatabaseField
	private String name;

	/**
	 * Получение id поля. Не используется в сериализации.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Установка id поля
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Получение Id поля в Internet Bank
	 */
	public String getIbId() {
		return ibId;
	}

	/**
	 * Установка Id поля в Internet Bank
	 */
	public void setIbId(String ibId) {
		this.ibId = ibId;
	}

	/**
	 * Получение наименования поля.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Установка наименования поля.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Note: Field id is not used in equals and hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		// Also rejects null, because null is never an instance of Option.
		if (!(o instanceof Option)) return false;

		Option that = (Option) o;
		// Only ibId and name decide equality, so a stored and a fresh copy compare equal.
		return ObjectUtils.checkForEquals(this, o)
				.append(this.ibId, that.ibId)
				.append(this.name, that.name)
				.isEquals();
	}

	/**
	 * Note: Field id is not used in equals and hashCode.
	 */
	@Override
	public int hashCode() {
		// Must use the same fields as equals to keep equal options in the same hash bucket.
		return ObjectUtils.buildHashCode()
				.append(ibId)
				.append(name)
				.toHashCode();
	}
}
