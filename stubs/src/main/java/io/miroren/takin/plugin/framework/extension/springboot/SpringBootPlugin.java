package io.miroren.takin.plugin.framework.extension.springboot;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.miroren.takin.plugin.framework.extension.spring.annotation.PropertySource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.pf4j.Plugin;
import org.pf4j.PluginWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.support.ResourcePropertySource;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Stand-in for the host's Spring Boot plug-in base: start() boots a Spring Boot servlet
 * application with the host's settings (application.properties) and the plug-in's settings file,
 * scans the plug-in's package, registers its MyBatis-Plus mappers, creates the tables
 * (spring.sql.init) and adds every HandlerInterceptor bean for /api/** in @Order order; stop()
 * closes it.
 */
public abstract class SpringBootPlugin extends Plugin {
    private ConfigurableApplicationContext applicationContext;

    public SpringBootPlugin(PluginWrapper wrapper) {
        super(wrapper);
    }

    public abstract String getPackage();

    public ConfigurableApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void start() {
        ClassLoader classLoader = getWrapper().getPluginClassLoader();
        SpringApplication application = new SpringApplication(new DefaultResourceLoader(classLoader),
            PluginApplication.class);
        application.addInitializers(context -> {
            PropertySource propertySource = getClass().getAnnotation(PropertySource.class);
            for (String location : propertySource == null ? new String[0] : propertySource.value()) {
                try {
                    context.getEnvironment().getPropertySources()
                        .addLast(new ResourcePropertySource(new ClassPathResource(location, classLoader)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            GenericApplicationContext registry = (GenericApplicationContext)context;
            new ClassPathBeanDefinitionScanner(registry).scan(getPackage());
            registry.registerBean(MapperScannerConfigurer.class, () -> {
                MapperScannerConfigurer configurer = new MapperScannerConfigurer();
                configurer.setBasePackage(getPackage());
                configurer.setMarkerInterface(BaseMapper.class);
                configurer.setAnnotationClass(Mapper.class);
                return configurer;
            });
        });
        applicationContext = application.run();
    }

    @Override
    public void stop() {
        if (applicationContext != null) {
            applicationContext.close();
            applicationContext = null;
        }
    }

    @EnableAutoConfiguration
    static class PluginApplication implements WebMvcConfigurer {
        @Autowired(required = false)
        private List<HandlerInterceptor> interceptors = Collections.emptyList();

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            interceptors.forEach(interceptor -> registry.addInterceptor(interceptor).addPathPatterns("/api/**"));
        }
    }
}
