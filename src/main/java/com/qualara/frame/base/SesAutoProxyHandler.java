package com.qualara.frame.base;

import org.springframework.stereotype.Component;

/**
 * 框架默认的自动代理处理器
 */
@Component
public class SesAutoProxyHandler extends BaseAutoProxyHandler {
}
