/*
 * Contract for serializable beans that fill themselves from a JSON object.
 */
package com.selrizo.hzo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public interface IEntity<TEntity> extends Serializable
{
  public TEntity parseJson(JSONObject object);
}
