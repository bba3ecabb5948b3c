package lrvUtils;

import java.io.Serializable;

/**
 * 列表数据项的基类
 */
public class Entity implements Serializable {
}
