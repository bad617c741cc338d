/*
 * Empty base type for model classes; it declares no members.
 */
package com.qualara.frame.base;

public class BaseModel {
}
