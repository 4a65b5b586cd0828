package com.selrizo.hzo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract interface IEntity<TEntity> extends Serializable
{
  public abstract TEntity parseJson(JSONObject paramJSONObject);
}
