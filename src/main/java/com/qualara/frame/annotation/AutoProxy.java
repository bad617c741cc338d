package com.qualara.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动代理，加入该注解的接口类型域成员将被注入代理对象，在执行代理类的方法时，会对当前应用的数据库类型和版本
 * 进行匹配，返回对应环境下的实现来执行。
 */
@Target(value = ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AutoProxy {

	// 自动代理的具体处理方式将根据bean被声明为@Service、@Component、@Repository等区别实现
}
