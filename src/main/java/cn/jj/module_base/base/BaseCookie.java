package cn.jj.module_base.base;

/**
 * web 模块 cookie 的基类，具体字段由子类（SetCookie）定义
 */
public class BaseCookie {
}
